/*
 * A persisted chat message that ORMLite maps field by field onto the columns of tb_chat_message,
 * with getters and setters as its only behaviour. Each field is stored under its columnName rather
 * than its Java name, so changing a columnName no longer matches a table already created with the
 * old one. Not every field has both accessors: userName, targetUserAccount and isRead can be
 * written here but not read back.
 */
package com.gallalia.expressway.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One chat message between two riders, stored in tb_chat_message. messageType 1 is a message
 * this user sent, 2 one received. isRead is 0 until the message has been seen. createTime is in
 * milliseconds.
 */
@DatabaseTable(tableName = "tb_chat_message")
public class ChatMessage implements Serializable {

    /**
     * Fixed so that serialized messages keep matching this class while its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Filled in by the database when the row is created, so it is null on a message that has never
     * been stored.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer id;

    @DatabaseField(columnName = "user_account")
    private String userAccount;

    @DatabaseField(columnName = "user_name")
    private String userName;

    @DatabaseField(columnName = "user_avatar_usl")
    private String userAvatarUrl;

    @DatabaseField(columnName = "target_user_account")
    private String targetUserAccount;

    @DatabaseField(columnName = "content")
    private String content;

    @DatabaseField(columnName = "message_type")
    private int messageType;

    @DatabaseField(columnName = "create_time")
    private long createTime;

    @DatabaseField(columnName = "is_read")
    private int isRead;

    /**
     * ORMLite builds each row it reads through this no-argument constructor and then sets the
     * fields.
     */
    public ChatMessage() {
    }

    public Integer getId() {
        return id;
    }

    /**
     * Takes a primitive int, which is boxed into the Integer field, so it can never set the id
     * back to null.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setTargetUserAccount(String targetUserAccount) {
        this.targetUserAccount = targetUserAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}

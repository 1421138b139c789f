/*
 * Wraps the ChatMessage DAO from the shared ChatDatabaseHelper with save, update, delete and query
 * calls. The constructor fetches both the helper and the DAO, so a repository can be used as soon
 * as it is built. Every method catches SQLException and prints it. After a failure the query
 * methods return null instead of a list, so callers must check for null.
 */
package app.chat.store;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.gallalia.expressway.model.ChatMessage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageRepository {

    private Context context;
    private Dao<ChatMessage, Integer> dao;
    private ChatDatabaseHelper helper;

    public ChatMessageRepository(Context context) {
        this.context = context;
        helper = ChatDatabaseHelper.getInstance(context);
        dao = (Dao<ChatMessage, Integer>) helper.getDao(ChatMessage.class);
    }

    // 单条数据插入
    public void saveMessage(ChatMessage message) {
        try {
            dao.create(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询两人聊天记录
    @SuppressWarnings("unchecked")
    public List<ChatMessage> getMessagesBetween(String fromUserId, String toUserId) {

        // Matches only rows sent from fromUserId to toUserId, so replies in the other direction
        // are left out, unlike in queryMessagePage.
        List<ChatMessage> messages = null;

        try {

            Map<String, Object> qv = new HashMap<>();
            // The keys are database column names, the same ones the raw SQL in queryMessagePage
            // uses, not Java field names.
            qv.put("user_account", fromUserId);
            qv.put("target_user_account", toUserId);

            messages = dao.queryForFieldValues(qv);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messages;
    }

    // 查询所有聊天记录
    public List<ChatMessage> getAllMessages() {
        List<ChatMessage> messages = null;

        try {
            messages = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messages;
    }

    // 更新
    public void updateMessage(ChatMessage message) {
        try {
            dao.update(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询未读消息
    public List<ChatMessage> getUnreadMessages() {
        List<ChatMessage> messages = null;
        try {

            Map<String, Object> qv = new HashMap<>();
            // Unread is stored as the integer 0 in is_read, so this returns unread messages from
            // every conversation.
            qv.put("is_read", 0);

            messages = dao.queryForFieldValues(qv);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messages;
    }

    // 删除
    public void deleteMessage(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 分页查询两人在指定时间之前的聊天记录
    public List<ChatMessage> queryMessagePage(String fromUserId, String toUserId, long before, long offset, long maxCount) {
        // For example, with maxCount 20 and offset 40, the query returns the third page of 20
        // messages older than before, newest first.
        List<ChatMessage> messages = null;
        try {

            // The timestamp, limit and offset are numbers appended straight into the text, while
            // the two user IDs go through ? placeholders.
            StringBuilder sql = new StringBuilder();

            // The column order here fixes the indexes that mapRow reads below, from 0 for id
            // through 8 for is_read.
            sql.append("SELECT id,user_account,user_name,user_avatar_usl,target_user_account,content")
                    .append(",message_type,create_time,is_read FROM tb_chat_message")
                    .append(" WHERE create_time < ").append(before)
                    .append(" AND ((user_account=? AND target_user_account=?)")
                    .append(" OR (user_account=? AND target_user_account=?))")
                    .append(" ORDER BY create_time DESC LIMIT ").append(maxCount).append(" OFFSET ").append(offset);

            // The bind arguments fill the four ? in order: from and then to for sent messages, to
            // and then from for received ones, so both directions of the conversation come back.
            messages = dao.queryRaw(sql.toString(), new RawRowMapper<ChatMessage>() {

                @Override
                public ChatMessage mapRow(String[] columnNames, String[] resultColumns) throws SQLException {

                    ChatMessage message = new ChatMessage();
                    // Raw results arrive as strings, so numeric columns are parsed back into int
                    // and long here.
                    message.setId(Integer.parseInt(resultColumns[0]));
                    message.setUserAccount(resultColumns[1]);
                    message.setUserName(resultColumns[2]);
                    message.setUserAvatarUrl(resultColumns[3]);

                    message.setTargetUserAccount(resultColumns[4]);
                    message.setContent(resultColumns[5]);

                    message.setMessageType(Integer.parseInt(resultColumns[6]));

                    message.setCreateTime(Long.parseLong(resultColumns[7]));
                    message.setIsRead(Integer.parseInt(resultColumns[8]));

                    return message;
                }
            }, String.valueOf(fromUserId), String.valueOf(toUserId),
                    String.valueOf(toUserId), String.valueOf(fromUserId)).getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messages;
    }
}

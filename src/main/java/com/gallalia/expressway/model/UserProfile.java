/*
 * Serializable profile of the signed-in user: avatar, name, tokens, account type, login type,
 * phone and account identifiers. All fields are public, and only avatar, phone and name have
 * accessors.
 */
package com.gallalia.expressway.model;

import java.io.Serializable;

public class UserProfile implements Serializable {
    /**
     * Codes for loginType. That field starts at 0, which matches none of them.
     */
    public static final int LOGIN_TYPE_WEIXIN = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE_WEIBO = 3;
    public static final int LOGIN_TYPE_XIAOMI = 4;
    public String avatarUrl;
    public String userName;
    public String token;
    public int accountType;
    public String rongCloudToken;
    public int loginType = 0;//登录方式
    public String contactPhone;

    public String userAppId;
    public String userAccount;
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}

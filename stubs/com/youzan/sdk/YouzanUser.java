/* Stand-in for the YouZan shop SDK (not served by any registry): the app's user as handed to the shop. */
package com.youzan.sdk;

public class YouzanUser {

    private String userId;
    private String userName;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** The registration here takes no phone number, so it is not kept. */
    public void setTelephone(String telephone) {
    }
}

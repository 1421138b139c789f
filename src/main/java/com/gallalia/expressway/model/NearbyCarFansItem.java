/*
 * One nearby user row: avatar, name, account, account type, distance both raw and formatted, and
 * an unread-message flag.
 */
package com.gallalia.expressway.model;

public class NearbyCarFansItem extends BaseRecyclerBean {

    // 头像URL
    public String avatarUrl;

    // 用户名
    public String userName;

    // 用户账号
    public String userAccount;

    // 用户类型
    public int accountType;

    // 距离
    public int distance;

    // 格式化距离
    public String distanceDesc;

    // 是否存在消息没有读取
    public boolean hasUnreadMessage;

    /**
     * Every instance reports COMMON_RECORD, so all these rows share one layout.
     */
    @Override
    public int getItemViewType() {
        return COMMON_RECORD;
    }
}

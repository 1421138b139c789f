/*
 * Winner record for one period, holding ids, user fields, join and lucky numbers, announce time
 * and a status code.
 */
package com.gallalia.expressway.onedollar.model;

public class WinningRecord {
    public long recordId;
    public long orderId;
    public long userId;
    public String userName;
    public String userAccount;
    public String userHeadImg;
    public long periodsNum;
    public long joinNum;
    public long luckyNum;
    public String announcedTime;
    public long surplusjoinnum;
    public long winningStatus;//0 为中奖，1 为经验抵现，2大牌抵现  优惠券抵现

}

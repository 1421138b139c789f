/*
 * One past period record for a user, with join count, lucky number, announce time, province and
 * city.
 */
package com.gallalia.expressway.onedollar.model;

public class RecordHistoryItem {
    public String userName;
    public String userAccount;
    public String userHeadImg;
    public long periodsNum;
    public long joinNum;
    public long luckyNum;
    public String announcedTime;
    public String province;
    public String city;
}

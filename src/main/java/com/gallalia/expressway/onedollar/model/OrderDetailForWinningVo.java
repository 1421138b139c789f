/*
 * Winner summary nested in order details: join count, lucky number, user fields and announce time.
 */
package com.gallalia.expressway.onedollar.model;

public class OrderDetailForWinningVo {
    public long joinNum;
    public String userName;
    public String userHeadImg;
    public long luckyNum;
    public String announcedTime;
    public String userAccount;
}

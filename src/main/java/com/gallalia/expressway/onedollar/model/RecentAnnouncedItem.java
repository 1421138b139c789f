/*
 * One recently announced goods period, with its goods fields, barcode, announce time and a nested
 * winning record.
 */
package com.gallalia.expressway.onedollar.model;

public class RecentAnnouncedItem {
    public String goodsName;
    public long goodsNo;
    public String goodsPic;
    public long periodsNum;
    public String announcedTime;
    public long barcode;
    public WinningRecord winningRecord;
    //财富大侦探 为false表示没中奖 为true表示中奖
    public boolean winning;
}

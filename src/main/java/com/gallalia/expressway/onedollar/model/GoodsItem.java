/*
 * Describes one goods listing for one period, with the price as a double and the join counts as
 * longs.
 */
package com.gallalia.expressway.onedollar.model;

public class GoodsItem {
    public long goodsNo;
    public String goodsName;
    public String goodsPic;
    public long periodsNum;
    public double price;
    /**
     * Nothing here keeps this at or below totalJoinNum; the values are stored as given.
     */
    public long surplusJoinNum;
    public long totalJoinNum;
    public String desc;
    public String imageTextDetail;
    public long barcode;
    public long winnerAnnouuncedHour;
    public String announcedTime;
    public long nextGoodsNo;//历史商品详情参数
    public long isExistNext;//历史商品详情参数 0没有 1有
    public String createTime;
    /**
     * This is a String here, unlike the numeric counts above.
     */
    public String defaultBuyNum;
}

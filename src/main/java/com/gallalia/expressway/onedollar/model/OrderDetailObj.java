/*
 * Full order detail combining amounts, join count and lucky numbers, consignee address fields and
 * nested winning and goods summaries.
 */
package com.gallalia.expressway.onedollar.model;

public class OrderDetailObj {
    /**
     * This is a long here, while the nested winning summary keeps userAccount as a String.
     */
    public long userAccount;
    public long orderId;
    public double orderAmount;
    public long joinNum;
    /**
     * Stored as one String, unlike the single long lucky numbers used elsewhere.
     */
    public String luckyNums;
    public int deliverGoodsStatus;
    public OrderDetailForWinningVo orderDetailForWinningVo;
    //是否需要填写地址0：否，1：是
    public int isNeedsAddress;
    //抢单状态0：不可抢单 1：可以抢单 2：已抢单
    public int grabStatus;
    public long nextGoodsNo;//历史商品详情参数
    //是否存在下一期0：否，1：是
    public long isExistNext;
    public String currentSystemTime;//大挑战用

    public String consigneePhone;
    public String consigneeName;
    public String area;
    public String city;
    public String province;
    public String address;
    public String createTime;

    public OrderDetailForGoodsInfoVo orderDetailForGoodsInfoVo;
    public long totalJoinNum;//总次数
    public long surplusJoinNum;//剩余
}

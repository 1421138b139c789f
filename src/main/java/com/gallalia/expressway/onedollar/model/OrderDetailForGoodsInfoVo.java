/*
 * Goods summary nested in order details: picture, name, period, description and price.
 */
package com.gallalia.expressway.onedollar.model;

public class OrderDetailForGoodsInfoVo {
    public String goodsPic;
    public String goodsName;
    public long periodsNum;
    public String desc;
    public double price;
}

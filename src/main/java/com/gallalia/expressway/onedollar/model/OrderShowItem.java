/*
 * One order show entry: user name and image, evaluation picture and text, goods name and picture,
 * creation time.
 */
package com.gallalia.expressway.onedollar.model;

public class OrderShowItem {
    public long recordId;
    public String userHeadImg;
    public String userName;
    public String evaluatePic;
    public String createTime;
    public String evaluateContent;
    public String goodsName;
    public String goodsPic;
}

/*
 * One notice line naming the winning user, the goods name and the goods number.
 */
package com.gallalia.expressway.onedollar.model;

public class NoticeItem {
    public String winningUserName;
    public String goodsName;
    public long goodsNo;
}

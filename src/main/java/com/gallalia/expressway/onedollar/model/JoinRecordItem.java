/*
 * One join record: user name, head image, join count and creation time string.
 */
package com.gallalia.expressway.onedollar.model;

public class JoinRecordItem {
    public String userName;
    public String userHeadImg;
    public long joinNum;
    public String createTime;
}

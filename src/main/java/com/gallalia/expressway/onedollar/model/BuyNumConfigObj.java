/*
 * Holds purchase count limits and a reminder value as longs, with the default buy count kept as a
 * string.
 */
package com.gallalia.expressway.onedollar.model;

/**
 * 用户限制购买次、福利币配置
 */
public class BuyNumConfigObj {
    public String defaultBuyNum;
    public long remindValue;
    public long maxLimit;
    public long goodsMaxBuyNum;
    public long haveBuyNum;
}

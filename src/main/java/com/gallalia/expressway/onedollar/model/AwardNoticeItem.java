/*
 * Serializable holder for one award notice: user account, goods name and picture, order id and
 * lucky number.
 */
package com.gallalia.expressway.onedollar.model;

import java.io.Serializable;

public class AwardNoticeItem implements Serializable{
    /**
     * A fixed serialVersionUID keeps saved instances readable after recompiling.
     */
    private static final long serialVersionUID = 6333176054686740187L;
    public String userAccount;
    public String goodsName;
    public String goodsPic;
    public long orderId;
    public long luckyNum;
}

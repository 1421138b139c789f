/*
 * Serializable wrapper that carries one award notice payload together with an integer type code.
 */
package com.gallalia.expressway.onedollar.model;

import java.io.Serializable;

public class AwardNoticePushObj implements Serializable{
    private static final long serialVersionUID = -6825451799424649789L;
    public AwardNoticeItem objJson;
    public int type; //1中奖公告
}

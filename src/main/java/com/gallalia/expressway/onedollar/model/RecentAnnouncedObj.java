/*
 * Wraps a list of recently announced items together with the server time string.
 */
package com.gallalia.expressway.onedollar.model;

import java.util.List;

public class RecentAnnouncedObj {
    public List<RecentAnnouncedItem> salesGoods;
    public String currentSystemTime;
}

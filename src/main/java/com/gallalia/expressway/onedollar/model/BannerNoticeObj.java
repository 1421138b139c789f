/*
 * Bundles a list of banner items with a list of notice items.
 */
package com.gallalia.expressway.onedollar.model;

import java.util.List;

public class BannerNoticeObj {
    public List<ODBannerItem> banners;
    public List<NoticeItem> notices;
}

package com.gallalia.expressway.onedollar.model;

/**
 * 大挑战 大侦探Banner Item
 */
public class ODBannerItem {
    //链接类型:外链 内链 2外链
    public static final String LINK_TYPE_OUT = "2";
    //链接类型:外链 内链 1内链
    public static final String LINK_TYPE_INNER = "1";
    public long recordId;
    public String title;
    public String imageUrl;
    public String url;
    /**
     * Compare this against the LINK_TYPE_ strings: "1" is an inner link, "2" an outer link.
     */
    public String linkType;
    //排序从大往小排序
    public long sort;
}

/*
 * Describes one banner from the server: a title, an image URL, and a linkType code that selects
 * what the banner leads to. Code 11 opens linkUrl as a web page, and codes 21 to 29 name app
 * modules.
 */
package com.gallalia.expressway.model;

public class BannerItem {



    /**
     * Lies outside both the web code 11 and the module range 21 to 29, so it cannot be mistaken
     * for either.
     */
    public static final int TYPE_ONEDOLLER_DETAIL = 1;

    //banner 类型，对应不同的功能。
    public static final int TYPE_WEB = 11;
    public static final int TYPE_MODULE_SHOPPING_MALL = 21;
    public static final int TYPE_MODULE_ONEDOLLER = 22;
    public static final int TYPE_MODULE_CUSTOM_SERVICE = 23;
    public static final int TYPE_MODULE_SERVICE_DISTRICT = 24;
    public static final int TYPE_MODULE_HIGHWAY_CONDITION = 25;
    public static final int TYPE_MODULE_ILLEGAL = 26;
    public static final int TYPE_MODULE_AR = 27;
    public static final int TYPE_MODULE_GAS_STATION = 28;
    public static final int TYPE_MODULE_MORE_CONTACT = 29;


    //banner标题
    public String title;

    //banner图片
    public String imageUrl;

    //banner 类型，对应不同的功能。
    public int linkType;

    //linkType = 11 ， 跳转外部网页
    public String linkUrl;

}

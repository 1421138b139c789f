/*
 * Holds the home page's server payload: a list of banners and a list of notices.
 */
package com.gallalia.expressway.main_page.model;

import com.gallalia.expressway.model.BannerItem;

import java.util.ArrayList;

public class HomeBannerObj {


    public static final int NOTICE_TYPE_TEXT = 1;
    public static final int NOTICE_TYPE_WEB = 2;
    public static final int NOTICE_TYPE_GOODS = 3;

    public ArrayList<BannerItem> advertisementVos;

    public ArrayList<NoticeItem> announcementVos;

    /**
     * Each notice carries a title, content, a URL and a type code matching one of the three
     * NOTICE_TYPE constants.
     */
    public class NoticeItem {

        public String title;
        /**
         * 1:普通文字
         * 2:公告详情
         * 3：商品详情
         */
        public int type;

        public String content;

        public String url;

    }

}

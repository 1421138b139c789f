/*
 * Adds the four shop-detail view-type codes to the base row class; each subclass returns one of
 * them.
 */
package com.gallalia.expressway.model;

public abstract class CateDetailRecyclerBean extends BaseRecyclerBean {

    /***
     *
     * 商家详情页面包括商家美食 推荐菜品  评论三个部分的信息，这三个部分的数据结构都不同。每个item的type及renderer也不同。
     *
     * 店家快照
     *
     */
    public static final int CATE_DETAIL_HEADER = 0x8894;

    /**
     *
     * 店家推荐菜
     */
    public static final int CATE_DETAIL_RECOMMENDED_DISH = 0x8895;

    /**
     * 用户评论 item
     */
    public static final int CATE_DETAIL_USER_COMMENT = 0x8896;

    /**
     *
     * 用户评论的group title
     */
    public static final int CATE_DETAIL_USER_COMMENT_HEADER = 0x8897;

}

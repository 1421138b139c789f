/*
 * Title row above the reviews, typed CATE_DETAIL_USER_COMMENT_HEADER, holding the shop detail it
 * was given.
 */
package com.gallalia.expressway.model;

public class CateDetailUserCommentHeader extends CateDetailRecyclerBean {

    public CateDetailUserCommentHeader(ShopDetail shopDetail) {
        this.shopDetail = shopDetail;
    }

    @Override
    public int getItemViewType() {
        return CATE_DETAIL_USER_COMMENT_HEADER;
    }

    // 商家详细信息
    public ShopDetail shopDetail;


}

/*
 * Review row with no fields of its own, typed CATE_DETAIL_USER_COMMENT.
 */
package com.gallalia.expressway.model;

public class CateDetailUserComment extends CateDetailRecyclerBean {
    @Override
    public int getItemViewType() {
        return CATE_DETAIL_USER_COMMENT;
    }


}

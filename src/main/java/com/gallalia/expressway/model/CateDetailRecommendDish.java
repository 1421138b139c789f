/*
 * List row holding recommended dish images, typed CATE_DETAIL_RECOMMENDED_DISH. The list passed in
 * is stored by reference, so later changes to it show through.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class CateDetailRecommendDish extends CateDetailRecyclerBean {

    public CateDetailRecommendDish(List<ImageItem> recommendDish) {

        this.shopRecommendDishes = recommendDish;
    }

    @Override
    public int getItemViewType() {
        return CATE_DETAIL_RECOMMENDED_DISH;
    }

    /**
     * 推荐菜品图片数组
     */
    public List<ImageItem> shopRecommendDishes;



}

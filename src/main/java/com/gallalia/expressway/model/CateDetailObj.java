/*
 * Server payload for a shop detail page: header images with a total count, recommended dish
 * images, the shop's details and its reviews. The CateDetail row classes are built from these
 * parts.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class CateDetailObj {

    public static class CateHeaderInfo{

        public int totalCount;
        /**
         * 美食图片数组
         */
        public List<ImageItem> mapDepotForSignageVos;

    }

    // 第一项
    public CateHeaderInfo mapDepotForSignageVo;

    public List<ImageItem> mapDepotForRecommendCateVos;

    public ShopDetail shopDetailVo;

    // 第二项
    public List<ShopEvaluate> shopEvaluateVos;



}

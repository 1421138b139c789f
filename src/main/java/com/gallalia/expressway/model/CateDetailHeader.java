/*
 * First row of the shop detail list, typed CATE_DETAIL_HEADER. It holds the header images, their
 * total count and the shop detail.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class CateDetailHeader extends CateDetailRecyclerBean {

    public CateDetailHeader(CateDetailObj.CateHeaderInfo headerInfo, ShopDetail shopDetail) {

        // A null headerInfo throws here; the image list is stored by reference, not copied.
        this.shopHeaderImages = headerInfo.mapDepotForSignageVos;
        this.mImageCount = headerInfo.totalCount;
        this.shopDetail = shopDetail;
    }

    @Override
    public int getItemViewType() {
        return CATE_DETAIL_HEADER;
    }

    /**
     * 服务区美食图片数组
     */
    public List<ImageItem> shopHeaderImages;

    /**
     * 图片总数
     */
    public int mImageCount;



    // 商家详细信息
    public ShopDetail shopDetail;

}

/*
 * The shops in a service area, along with the area's image.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class ServiceAreaCateObj {

    /**
     * 店家
     */
    public List<ShopDetail> shopDetailVos;

    /**
     * 服务区图片
     */
    public String serviceAreaImages;
}

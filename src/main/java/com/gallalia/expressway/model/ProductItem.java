/*
 * A product from the server: id, name, description, image, online price as a float, and a detail
 * link.
 */
package com.gallalia.expressway.model;

public class ProductItem {
    public int id;

    /**
     * 商品名称
     */
    public String productName;

    /**
     * 商品描述
     */
    public String productDesc;

    /**
     * 商品图片
     */
    public String imageUrl;

    /**
     * 商品线上价格
     */
    public float productPrice;

    /**
     * 商品详情url
     */
    public String linkUrl;

}

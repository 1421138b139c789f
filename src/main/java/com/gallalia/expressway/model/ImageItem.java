/*
 * An image name and path with an integer sort key.
 */
package com.gallalia.expressway.model;

public class ImageItem {

    /**
     * 图片名称
     */
    public String imageName;

    /**
     * 图片路径
     */
    public String imagePath;

    /**
     * 排序规则
     */
    public int sort;
}

/*
 * Details of one scenic spot: id, titles, description, address, longitude and latitude as doubles,
 * and a list of image URLs.
 */
package com.gallalia.expressway.model;

import java.util.ArrayList;

public class ScenicSpotDetailObj {
    public int id;

    /**
     * 主标题
     */
    public String mainTitle;

    /**
     * 副标题
     */
    public String subTitle;

    /**
     * 景区描述
     */
    public String spotDesc;

    /**
     * 景区地址
     */
    public String address;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 纬度
     */
    public double latitude;

    /**
     * 景区图片数组
     */
    public ArrayList<String> imageUrlList;
}

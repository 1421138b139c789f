/*
 * Gas details for one service area: name, area image, station image, and fuel grades with their
 * prices.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class ServiceAreaGasStationObj {

    public String serviceName;

    /**
     * 服务区图片
     */
    public String serviceAreaImages;
    /**
     * 加油站图片
     */
    public String gasImage;

    /**
     * 油的数组
     */
    public List<GasItem> gasInfoVos;
}

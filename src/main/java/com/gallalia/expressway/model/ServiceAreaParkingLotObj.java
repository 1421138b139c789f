/*
 * Parking details for one service area: area and lot images, plus a list of spaces, each with a
 * number and a vehicle type.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class ServiceAreaParkingLotObj {


    public class parkInfo{
        public String carportNum;         // 车位编号
        public String motorcycleType;     //车的类型
    }

    /**
     * 服务区图片
     */
    public String serviceAreaImages;

    /**
     * 停车场图片
     */
    public String parkImage;

    public List<parkInfo> parkInfoVos;  // 车位信息数组
}

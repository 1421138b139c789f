/*
 * A gas station from the server: id, name, business status, address, longitude and latitude as
 * doubles, distance as a float, and a phone number.
 */
package com.gallalia.expressway.model;

public class GasStationObj {
    public int id;

    /**
     * 加油站名称
     */
    public String stationName;

    /**
     * 营业状态
     */
    public String businessStatus;

    /**
     * 地址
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
     * 距离
     */
    public float distance;

    /**
     * 联系电话
     */
    public String contactPhone;
}

/*
 * Route data for a service-area query: start and end coordinates plus the path's coordinate list.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class RequestSpecifiedWayServiceAreaObj {
    // 起点位置经纬度坐标
    public Location startCoordinate;

    // 终点位置经纬度坐标
    public Location endCoordinate;

    // 路径坐标数组
    public List<Location> pathCoordinates;
}

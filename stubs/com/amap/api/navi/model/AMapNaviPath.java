/* Stand-in for the AMap navigation SDK (not served by any registry): the route AMapNavi calculated (points, metres, seconds). */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {

    private List<NaviLatLng> coordList;
    private int allLength;
    private int allTime;

    public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime) {
        this.coordList = coordList;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}

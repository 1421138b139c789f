/*
 * Wrapper listing nearby gas entries. Each has service and expressway names, a distance
 * preformatted as a string, an image and its fuel grades.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class ServiceAreaGasStationNearbyObj {

    public class GasStationNearbyItem {

        public String serviceName;  //服务区名称

        public String expressWayName;  //高速名称

        public String distanceDiff; // 相差距离

        public String gasImage; // 加油站图片

        public List<GasItem> gasInfoVos; // 油的数组

    }

    public List<GasStationNearbyItem> gasInfoForMore;
}

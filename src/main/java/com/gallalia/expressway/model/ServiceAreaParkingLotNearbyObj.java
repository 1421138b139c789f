/*
 * Wrapper listing nearby parking entries: service and expressway names, a preformatted distance,
 * an image and a carport number string.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class ServiceAreaParkingLotNearbyObj {
    public class ParkingLotNearbyItem {
        public String serviceName;

        public String expressWayName; // 高速名称

        public String distanceDiff;

        public String parkImage;

        public String carportNum;
    }

    public List<ParkingLotNearbyItem> parkInfoForMoreVos;
}

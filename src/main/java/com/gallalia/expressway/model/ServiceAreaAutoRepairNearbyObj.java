/*
 * Server wrapper listing nearby repair entries. Each entry has an image path, service and
 * expressway names, and a phone number. Its distance is already a string, so it is shown as given
 * rather than computed.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class ServiceAreaAutoRepairNearbyObj {

    public class AutoRepairNearbyItem {

        /**
         * 汽车维修 图片路径
         */
        public String maintainImage;

        /**
         * 服务名称
         */
        public String serviceName;

        /**
         *	高速名称
         */
        public String expressWayName;

        /**
         *	距离  距离我当前的位置
         */
        public String distanceDiff;

        /**
         *	联系电话
         */
        public String contactPhone;

    }


    public List<AutoRepairNearbyItem> maintainInfoForMoreVos;
}

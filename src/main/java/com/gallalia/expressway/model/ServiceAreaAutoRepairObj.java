/*
 * Repair details for one service area: an area image, a repair image, and a list of repair items
 * held as key and value strings.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class ServiceAreaAutoRepairObj {

    /**
     * 维修项目  key, value格式
     *
     */
    public class AutoRepairInfo {
        public String key;
        public String value;
    }


    /**
     * 服务区图片
     */
    public String serviceAreaImages;

    /**
     * 汽车维修 图片路径
     */
    public String maintainImage;

    /**
     * 维修项目数组
     */
    public List<AutoRepairInfo>  maintainInfoVo;
}

/* Stand-in for the AMap search SDK (not served by any registry): one suggested place (name, district, point). */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private String name;
    private String district;
    private LatLonPoint point;

    public Tip(String name, String district, LatLonPoint point) {
        this.name = name;
        this.district = district;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    @Override
    public String toString() {
        return name + " " + district;
    }
}

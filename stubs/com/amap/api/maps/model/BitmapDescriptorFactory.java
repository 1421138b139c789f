/* Stand-in for the AMap 3D map SDK (not served by any registry): makes marker images from drawable resources. */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}

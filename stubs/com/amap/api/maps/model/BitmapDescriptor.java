/* Stand-in for the AMap 3D map SDK (not served by any registry): a marker image, kept as its drawable resource id (nothing is drawn). */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}

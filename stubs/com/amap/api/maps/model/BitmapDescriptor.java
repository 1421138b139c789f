/* Stand-in for the AMap 3D map SDK (not served by any registry): a marker image from a drawable resource; nothing is drawn, so it keeps nothing. */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor(int resId) {
    }
}

/*
 * Receives one location fix with its parsed LocationInfo, or an error code and message.
 */
package com.gallalia.expressway.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    void onLocationReceived(AMapLocation aMapLocation, LocationInfo locInfo);

    void onLocationFailed(int errCode, String errMsg);
}

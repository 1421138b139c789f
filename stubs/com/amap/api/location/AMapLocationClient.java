/*
 * Stand-in for the AMap location SDK (not served by any registry). There is no positioning
 * service here: the device's position is the fix a test or run sets with
 * setTestLocation(longitude, latitude, city, district, street, address) (clearTestLocation()
 * removes it). After startLocation() the fix is delivered to the listener on the main looper,
 * once (onceLocation) or again every interval until stopLocation(). Without a fix set, the
 * listener gets an AMapLocation whose error code is ERROR_CODE_FAILURE_LOCATION.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static boolean hasTestLocation;
    private static double testLongitude;
    private static double testLatitude;
    private static String testCity;
    private static String testDistrict;
    private static String testStreet;
    private static String testAddress;

    /** Sets the position every client reports from now on. */
    public static void setTestLocation(double longitude, double latitude, String city,
                                       String district, String street, String address) {
        testLongitude = longitude;
        testLatitude = latitude;
        testCity = city;
        testDistrict = district;
        testStreet = street;
        testAddress = address;
        hasTestLocation = true;
    }

    /** Removes the position: clients then report a location error. */
    public static void clearTestLocation() {
        hasTestLocation = false;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliverTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            boolean once = option.isOnceLocation();
            if (once) {
                started = false;
            }
            if (listener != null) {
                listener.onLocationChanged(currentLocation());
            }
            // The listener may have stopped the client.
            if (started && !once) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(deliverTask);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliverTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        if (!hasTestLocation) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("定位失败");
            location.setLocationDetail(" (no location fix set)");
            return location;
        }
        location.setLongitude(testLongitude);
        location.setLatitude(testLatitude);
        if (option.isNeedAddress()) {
            location.setCity(testCity);
            location.setDistrict(testDistrict);
            location.setStreet(testStreet);
            location.setAddress(testAddress);
        }
        return location;
    }
}

/*
 * Stand-in for the AMap navigation SDK (not served by any registry). There is no road network or
 * guidance here: a drive route is calculated whenever a start and an end point are given.
 * Listeners hear, on the main looper: onInitNaviSuccess() once added, onCalculateRouteSuccess()
 * or onCalculateRouteFailure(ERROR_NO_POINTS) after calculateDriveRoute, onStartNavi after startNavi.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    /** calculateDriveRoute was given no start or no end point. */
    public static final int ERROR_NO_POINTS = 1;

    private static AMapNavi instance;

    public static AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private boolean routed;

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The strategy as flags: 1 avoid congestion, 2 avoid highway, 4 avoid cost, 8 prefer highway, 16 several routes. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            routed = false;
            post(false, ERROR_NO_POINTS);
            return false;
        }
        routed = true;
        post(true, 0);
        return true;
    }

    /** Starts guidance along the calculated route; false when there is none. */
    public boolean startNavi(final int naviType) {
        if (!routed) {
            return false;
        }
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartNavi(naviType);
                }
            });
        }
        return true;
    }

    /** Guidance has nothing running here to stop. */
    public void stopNavi() {
    }

    public void destroy() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }

    private void post(final boolean success, final int error) {
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        listener.onCalculateRouteSuccess();
                    } else {
                        listener.onCalculateRouteFailure(error);
                    }
                }
            });
        }
    }
}

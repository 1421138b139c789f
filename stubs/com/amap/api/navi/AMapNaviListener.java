/* Stand-in for the AMap navigation SDK (not served by any registry): the navigation engine's events (older API: no-arg onCalculateRouteSuccess). */
package com.amap.api.navi;

public interface AMapNaviListener {

    void onInitNaviSuccess();

    void onInitNaviFailure();

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorInfo);

    void onStartNavi(int naviType);
}

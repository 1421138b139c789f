/* Stand-in for the AMap navigation SDK (not served by any registry): events of the navigation view. */
package com.amap.api.navi;

public interface AMapNaviViewListener {

    void onNaviViewLoaded();

    void onNaviCancel();

    boolean onNaviBackClick();
}

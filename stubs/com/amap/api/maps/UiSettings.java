/* Stand-in for the AMap 3D map SDK (not served by any registry): the map's on-screen controls; nothing is drawn, so the settings are not kept. */
package com.amap.api.maps;

public class UiSettings {

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

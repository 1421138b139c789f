/* Stand-in for the AMap 3D map SDK (not served by any registry): the map's on-screen controls, kept as settings (nothing is drawn). */
package com.amap.api.maps;

public class UiSettings {

    private boolean scaleControlsEnabled;
    private boolean myLocationButtonEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}

/* Stand-in for the AMap 3D map SDK (not served by any registry): the app's source of the position shown by the map's location layer. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

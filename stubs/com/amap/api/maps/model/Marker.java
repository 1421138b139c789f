/*
 * Stand-in for the AMap 3D map SDK (not served by any registry): a marker the map keeps, with the
 * options it was added with. Its info window is shown by the map (see AMap.showInfoWindow).
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

    private final AMap map;
    private final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void showInfoWindow() {
        if (map.getMapScreenMarkers().contains(this)) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.showInfoWindow(null);
        }
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }

    public void remove() {
        hideInfoWindow();
        map.getMapScreenMarkers().remove(this);
    }
}

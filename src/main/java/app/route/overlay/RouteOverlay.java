/*
 * Draws one driving route on an AMap map as a single polyline, with start, end and waypoint
 * markers and optional per-step markers. It records every polyline and marker it adds so clear can
 * remove them, and it can fit the camera to the route. Settings from the setters take effect at
 * the next drawRoute. drawRoute appends to the recorded lists, so calling it twice without clear
 * leaves two copies on the map.
 */
package app.route.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: 在地图上画出一条驾车路线(折线)、起终点和途经点标记, 并可把镜头移到整条路线
 */
public class RouteOverlay {

    /**
     * 默认路线颜色
     */
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");
    /**
     * 显示路况时的路线颜色(畅通)
     */
    private static final int TRAFFIC_COLOR = Color.parseColor("#00B050");
    /**
     * zoomToFit 时路线四周留白(像素)
     */
    private static final int BOUNDS_PADDING = 100;

    private Context context;
    private AMap aMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    private List<LatLonPoint> throughPoints;

    /**
     * Defaults: width 18, step markers shown, traffic color off.
     */
    private float lineWidth = 18f;
    private boolean arrowsVisible = true;
    private boolean trafficEnabled;

    /**
     * Every shape that drawRoute adds is kept here so clear can remove it from the map.
     */
    private List<Polyline> polylines = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();

    public RouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                        LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = path;
        // Converted once here. A null start or end stays null; drawRoute skips it, and zoomToFit
        // does nothing when either is null.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        this.throughPoints = throughPoints;
    }

    /**
     * Only the next drawRoute uses the new width. A line already on the map keeps its old width.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * 是否在每个路段的转向点上显示标记
     */
    public void setArrowsVisible(boolean visible) {
        this.arrowsVisible = visible;
    }

    /**
     * 是否以路况颜色显示路线
     */
    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    /**
     * 画路线: 所有路段的点连成一条折线, 加起点、终点和途经点标记
     */
    public void drawRoute() {
        if (aMap == null || drivePath == null) {
            return;
        }
        // Points are chained in the order start, each step's points, end. For example, start S,
        // steps [a, b] and [c], and end E give S, a, b, c, E.
        List<LatLng> points = new ArrayList<>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        List<DriveStep> steps = drivePath.getSteps();
        if (steps != null) {
            for (DriveStep step : steps) {
                List<LatLonPoint> stepPoints = step.getPolyline();
                // A step with no points adds neither points nor a step marker.
                if (stepPoints == null || stepPoints.isEmpty()) {
                    continue;
                }
                if (arrowsVisible) {
                    // The step marker sits on the step's first point and has no title.
                    markers.add(aMap.addMarker(new MarkerOptions()
                            .position(toLatLng(stepPoints.get(0)))));
                }
                for (LatLonPoint point : stepPoints) {
                    points.add(toLatLng(point));
                }
            }
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        // With traffic on, the whole line still takes a single color, the green constant.
        polylines.add(aMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .width(lineWidth)
                .color(trafficEnabled ? TRAFFIC_COLOR : ROUTE_COLOR)));

        // Waypoint markers are added first, then the start marker, then the end marker.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions()
                        .position(toLatLng(point))
                        .title("途经点")));
            }
        }
        if (startPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .title("起点")));
        }
        if (endPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions()
                    .position(endPoint)
                    .title("终点")));
        }
    }

    /**
     * 移除本图层画过的线和标记
     */
    public void clear() {
        // Removes every recorded shape and empties both lists, so a second clear does nothing.
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 把镜头移到能看到整条路线的范围
     */
    public void zoomToFit() {
        // Both endpoints are required. If either is null, the camera stays where it is even when
        // the path has points.
        if (aMap == null || startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                // Steps without a point list are skipped.
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint point : step.getPolyline()) {
                    builder.include(toLatLng(point));
                }
            }
        }
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                builder.include(toLatLng(point));
            }
        }
        // The bounds cover the start, the end, every step point and every waypoint, with 100
        // pixels of padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), BOUNDS_PADDING));
    }

    /**
     * Null in gives null out, so callers must check the result.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}

/*
 * Stand-in for the AMap search SDK (not served by any registry). There is no road network here:
 * a drive route runs in straight lines from the start through the passed-by points to the end
 * (the query's mode and the areas and road to avoid are not used).
 * Each leg is cut into steps of at most STEP_METRES (with a point about every POINT_METRES);
 * distances are great-circle (haversine) metres, durations assume AVERAGE_SPEED, and tolls are
 * TOLL_PER_KM yuan per km. The result goes to the listener on the main looper.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    private static final double EARTH_RADIUS = 6371000;
    /** metres per second (80 km/h) */
    private static final double AVERAGE_SPEED = 80 / 3.6;
    private static final double TOLL_PER_KM = 0.5;
    private static final double STEP_METRES = 10000;
    private static final double POINT_METRES = 2000;
    private static final int MAX_STEPS_PER_LEG = 20;
    private static final int MAX_POINTS_PER_STEP = 5;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private LatLonPoint from;
        private LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private FromAndTo fromAndTo;
        private List<LatLonPoint> passedByPoints;

        /**
         * This stub drops mode, avoidPolygons and avoidRoad, unlike the AMap SDK, which plans the
         * route with them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the AMap SDK, which asks its online service, this stub builds the route at once from
     * straight legs and only posts the delivery; a missing query, start or end gives a null result
     * with code 1901.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult result;
        final int code;
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            List<LatLonPoint> points = new ArrayList<>();
            points.add(fromAndTo.getFrom());
            if (query.getPassedByPoints() != null) {
                points.addAll(query.getPassedByPoints());
            }
            points.add(fromAndTo.getTo());
            List<DrivePath> paths = new ArrayList<>();
            paths.add(drivePath(points));
            result = new DriveRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(), paths);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, code);
                }
            }
        });
    }

    private static DrivePath drivePath(List<LatLonPoint> points) {
        List<DriveStep> steps = new ArrayList<>();
        double total = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLonPoint a = points.get(i);
            LatLonPoint b = points.get(i + 1);
            int stepCount = pieces(distance(a, b), STEP_METRES, MAX_STEPS_PER_LEG);
            for (int s = 0; s < stepCount; s++) {
                LatLonPoint stepStart = between(a, b, (double) s / stepCount);
                LatLonPoint stepEnd = between(a, b, (double) (s + 1) / stepCount);
                double metres = distance(stepStart, stepEnd);
                int pointCount = pieces(metres, POINT_METRES, MAX_POINTS_PER_STEP);
                List<LatLonPoint> polyline = new ArrayList<>();
                for (int p = 0; p <= pointCount; p++) {
                    polyline.add(between(stepStart, stepEnd, (double) p / pointCount));
                }
                steps.add(new DriveStep(polyline, (float) metres, (float) (metres / AVERAGE_SPEED)));
                total += metres;
            }
        }
        // Tolls here come from straight-line distance at 0.5 yuan per km, rounded, so 123.4 km
        // gives 61.7 and then 62; the SDK reports the tolls of the roads actually taken.
        float tolls = Math.round(total / 1000 * TOLL_PER_KM);
        return new DrivePath(steps, (float) total, Math.round(total / AVERAGE_SPEED), tolls);
    }

    private static int pieces(double metres, double pieceMetres, int max) {
        return Math.max(1, Math.min(max, (int) Math.ceil(metres / pieceMetres)));
    }

    private static LatLonPoint between(LatLonPoint a, LatLonPoint b, double f) {
        return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}

/* Stand-in for the AMap search SDK (not served by any registry): one drive route (steps, metres, seconds, tolls in yuan). */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private List<DriveStep> steps;
    private float distance;
    private long duration;
    private float tolls;

    public DrivePath(List<DriveStep> steps, float distance, long duration, float tolls) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
        this.tolls = tolls;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public float getTolls() {
        return tolls;
    }
}

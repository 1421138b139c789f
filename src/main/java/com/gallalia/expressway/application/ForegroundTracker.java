/*
 * Tracks whether any activity of the app is started by counting lifecycle callbacks from the
 * single shared instance that the application registers. Only start and stop change state; the
 * other callbacks are empty.
 */
package com.gallalia.expressway.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台: 有页面处于 started 状态即为可见
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static final ForegroundTracker INSTANCE = new ForegroundTracker();

    /**
     * Each start adds one and each stop subtracts one; two started activities with one stopped
     * leave 1, so the app still counts as visible.
     */
    private int startedCount;

    public static ForegroundTracker getInstance() {
        return INSTANCE;
    }

    public boolean getAppVisible() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

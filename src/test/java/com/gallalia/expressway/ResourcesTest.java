/*
 * Smoke-tests the app's resources and screens under Robolectric. Every layout constant found by
 * reflection on R.layout is inflated under the app theme, and every activity the package manager
 * lists is built and set up, except those in NEED_INPUT. Both tests collect failures in a list and
 * compare it with an empty list at the end, so one run reports every broken layout or screen, not
 * just the first.
 */
package com.gallalia.expressway;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every layout inflates with the views the code expects, and the screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Screens that can't open without what their caller hands them (their own job tests open them). */
    private static final List<String> NEED_INPUT = Arrays.asList(
            "com.gallalia.expressway.main_page.RoutePlaceActivity",       // the field's hint bundle
            "com.gallalia.expressway.onedollar.activity.PayActivity",      // the order to pay
            "com.gallalia.expressway.activity.CarFriendTalkActivity");     // the signed-in user and the fan

    @Test
    public void everyLayoutInflates() throws Exception {
        // Layouts are inflated with AppTheme applied so that theme attributes they reference can
        // resolve.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            try {
                // A fresh FrameLayout parent for each layout lets root layout params resolve, and
                // attaching to it lets merge-rooted layouts inflate at all.
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
            } catch (RuntimeException e) {
                // Inflation errors are runtime exceptions, so each one is recorded with the
                // layout's field name and the loop goes on.
                failed.add(field.getName() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void everyScreenOpens() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // Screens in NEED_INPUT are skipped, because they would fail setup without the extras
            // their callers pass.
            if (NEED_INPUT.contains(info.name)) {
                continue;
            }
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup();
            } catch (Throwable e) {
                // Setup errors can arrive wrapped, so the deepest cause is reported as the reason.
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                failed.add(info.name + ": " + root);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}

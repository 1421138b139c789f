/*
 * Drives navigation end to end. navigateIntent plans a route on the home screen and captures the
 * intent the Navigate button starts, and each test launches GPSNaviActivity with that intent.
 * driveOnTo moves the device fix and advances the main looper by one POLL, then returns the newest
 * request to WAY_PATH, so the refresh timer and the server log are what link the steps. The tests
 * check the label and dialog listing areas ahead, that the count drops as the car moves on, and
 * that requests stop once nothing is ahead or the screen is destroyed.
 */
package com.gallalia.expressway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.main_page.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import support.AppSteps;
import support.Backend;
import support.BackendTest;
import support.Home;

/**
 * Navigation from the planned route: the drive, and the service areas ahead refreshed every 5 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSNaviJobTest extends BackendTest {

    /**
     * Path of the service-area request whose logged body the tests read through Backend.last.
     */
    private static final String WAY_PATH = "/service/specifiedWayServiceAreaList";
    /**
     * Advancing the looper by exactly this period is what fires one refresh of the areas ahead.
     */
    private static final Duration POLL = Duration.ofMinutes(5);

    @After
    public void reset() {
        // Undoes the fix and route that the tests set through Home, so the next test starts from
        // scratch.
        Home.reset();
    }

    /** Plans the route on the home map and taps Navigate. */
    private static Intent navigateIntent() {
        MainActivity main = Home.start(30.60, 114.43);
        Home.planRoute(main);
        main.findViewById(R.id.btn_navigation).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Moves the device to (lat, lng) and lets the 5-minute refresh run. */
    private static String driveOnTo(double lat, double lng) {
        // The last request before moving is kept so the wait below can tell a new refresh from the
        // old one.
        String before = Backend.last(WAY_PATH);
        Home.setFix(lat, lng);
        // Running the looper forward one period lets the screen's timer fire with the new fix.
        shadowOf(Looper.getMainLooper()).idleFor(POLL);
        Backend.await("refreshed areas", () -> !before.equals(Backend.last(WAY_PATH)));
        // Waits a little after the new request is seen, before the caller reads the views it
        // updates.
        Backend.settle(300);
        return Backend.last(WAY_PATH);
    }

    @Test
    public void navigationDrivesTheRouteAndRefreshesTheAreasAhead() {
        GPSNaviActivity navi = Robolectric.buildActivity(GPSNaviActivity.class, navigateIntent()).setup().get();
        // Idling runs posted work so the first list of areas ahead is shown before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView ahead = navi.findViewById(R.id.tv_item_baidu_guide_bottom);
        assertEquals("前方有2个服务区", ahead.getText().toString());

        // From (30.50, 114.50) only one area remains between the car and the planned end, so the
        // label drops from two areas to one.
        String refresh = driveOnTo(30.50, 114.50);
        // from where the car is now to the planned end
        assertTrue(refresh, refresh.contains("\"startCoordinate\":{\"latitude\":30.5,\"longitude\":114.5},"
                + "\"endCoordinate\":{\"latitude\":30.2,\"longitude\":114.623}"));
        assertEquals("前方有1个服务区", ahead.getText().toString());

        // The dialog count is taken before the taps so the test can show that two quick taps open
        // only one dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        navi.findViewById(R.id.ll_navi_bottom).performClick();
        navi.findViewById(R.id.ll_navi_bottom).performClick();   // a quick second tap
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("前方有1个服务区", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The dialog's RecyclerView has no children until it is laid out at a size, so it is laid
        // out before counting.
        RecyclerView list = AppSteps.layout(dialog.findViewById(R.id.recycler_view), 480, 800);
        assertEquals(1, list.getChildCount());
        assertEquals("梁子湖服务区", ((TextView) list.getChildAt(0).findViewById(R.id.tv_district_name)).getText().toString());
        dialog.findViewById(R.id.ll_recycler_view_dialog_title).performClick();
    }

    @Test
    public void nothingAheadHidesTheBarAndLeavingStopsTheRefresh() {
        Intent intent = navigateIntent();
        GPSNaviActivity navi = Robolectric.buildActivity(GPSNaviActivity.class, intent).setup().get();
        // The fix (30.21, 114.62) is next to the planned end (30.2, 114.623), so no area is ahead
        // and the bottom bar hides.
        driveOnTo(30.21, 114.62);
        assertEquals(View.GONE, navi.findViewById(R.id.ll_navi_bottom).getVisibility());
        // The log size once the bar is hidden is the baseline: a further POLL must add no
        // requests.
        int requests = Backend.server.getLog().size();
        shadowOf(Looper.getMainLooper()).idleFor(POLL);
        Backend.settle(300);
        assertEquals(requests, Backend.server.getLog().size());

        // A second screen built from the same intent and then destroyed must not leave a timer
        // running, so another POLL still adds nothing to the log.
        ActivityController<GPSNaviActivity> again = Robolectric.buildActivity(GPSNaviActivity.class, intent).setup();
        again.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(POLL);
        Backend.settle(300);
        assertEquals(requests, Backend.server.getLog().size());
    }
}

/*
 * Opens ScenicSpotDetailActivity through its static start from a host activity and picks up the
 * started screen with next. It checks that the name, address, description and a two-page banner
 * are filled from the server's spot detail, and that a spot id the server does not have brings
 * only the server's error toast.
 */
package com.gallalia.expressway.activity;

import static org.junit.Assert.assertEquals;
import static support.AppSteps.host;
import static support.AppSteps.next;
import static support.AppSteps.text;

import android.support.v4.view.ViewPager;

import com.gallalia.expressway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Backend;
import support.BackendTest;

/**
 * Scenic spot detail: banner, title, address and text from /service/viewSpotDetail.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenicSpotJobTest extends BackendTest {

    /**
     * start launches the screen from host(); next returns the ScenicSpotDetailActivity that start
     * asked for.
     */
    private static ScenicSpotDetailActivity open(int serviceId, int spotId) {
        ScenicSpotDetailActivity.start(host(), serviceId, spotId);
        return next(ScenicSpotDetailActivity.class);
    }

    @Test
    public void showsSpotWithBanner() {
        ScenicSpotDetailActivity a = open(101, 5011);
        // The name field stays empty until the response arrives, so its filling is the signal that
        // the detail has loaded.
        Backend.await("spot", () -> !text(a, R.id.tv_view_name).isEmpty());
        assertEquals("东湖风景区", text(a, R.id.tv_view_name));
        assertEquals("武汉市武昌区沿湖大道16号", text(a, R.id.tv_view_address));
        assertEquals("国家5A级旅游景区，湖岸线长，适合骑行。", text(a, R.id.tv_view_des));
        ViewPager banner = a.findViewById(R.id.slide_banner).findViewById(R.id.viewPager);
        // Two banner pages, one for each picture the server gives this spot.
        assertEquals(2, banner.getAdapter().getCount());

        // a spot the area does not have: the server's message, nothing shown
        ScenicSpotDetailActivity none = open(101, 5031);
        Backend.await("error", () -> "景点不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An empty name shows that nothing from the failed request reached the view.
        assertEquals("", text(none, R.id.tv_view_name));
    }
}

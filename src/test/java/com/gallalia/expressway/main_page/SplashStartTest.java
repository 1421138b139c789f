/*
 * Robolectric tests of SplashPageActivity with a fixed location fix. The first test waits until
 * the system config and the ad picture are saved in default preferences and on external storage.
 * It then advances the main looper past the splash delay and builds the main screen from the
 * intent it started. The second test presses back and destroys the splash, then shows that no main
 * screen is started later.
 */
package com.gallalia.expressway.main_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import support.Backend;
import support.BackendTest;

/**
 * The start: the launcher asks the ad (saving its picture for the next start) and the system config,
 * then opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest extends BackendTest {

    @Test
    public void splashKeepsConfigThenOpensMain() {
        AMapLocationClient.setTestLocation(113.93, 22.53, "深圳市", "南山区", "科技路", "广东省深圳市南山区科技路");
        SplashPageActivity splash = Robolectric.buildActivity(SplashPageActivity.class).setup().get();

        // The stored token marks that the system config answer has been saved.
        Backend.await("system config", () -> PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("qiniu_token"));
        // The -1 default makes a missing distance fail as well as a non-positive one.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getFloat("anuto_enter_distance", -1) > 0);
        // the seeded ad's picture is fetched and saved; its URL is kept only once the file is written
        Backend.await("ad picture saved", () -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment
                .getApplication()).getString(SplashPageActivity.startImageRemoteKey, "").startsWith(Backend.server.getBaseUrl() + "/files/ad-"));
        // The picture file on external storage must exist and be non-empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yisu/" + SplashPageActivity.welcomeImageName + ".jpg").length() > 0);

        // 2100 ms is past the splash's delay, so its start of the main screen fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the exact intent the splash started; its texts are only
        // printed, not asserted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StringBuilder screen = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), screen);
        System.out.println("Main screen shows:" + screen);
    }

    @Test
    public void backOnTheSplashOpensNoMainScreenLater() {
        AMapLocationClient.setTestLocation(113.93, 22.53, "深圳市", "南山区", "科技路", "广东省深圳市南山区科技路");
        ActivityController<SplashPageActivity> splash = Robolectric.buildActivity(SplashPageActivity.class).setup();
        // Back followed by the full teardown, then a wait past the delay: no start may be recorded
        // afterwards.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Backend.settle(2100);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped with their children, so the printout lists only
        // text in visible subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

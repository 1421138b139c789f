/*
 * Exercises SettingActivity: logging out from the mine tab's settings, then the version label,
 * clearing the cache, the update check against the server's clock, the download request and the
 * install that follows the matching download-complete broadcast. The logout test moves between
 * MainActivity and the settings screen with pause and resume, so the mine tab's name label
 * reflects the session after the return. reset idles the main looper before logging out, so work a
 * test posted runs before the next test begins.
 */
package com.gallalia.expressway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.mineName;
import static support.AppSteps.mineTab;
import static support.AppSteps.next;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.fragment.MineFragment;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import app.settings.PreferenceStore;
import support.Backend;
import support.BackendTest;
import support.SignIn;

/**
 * The settings screen: logging out, the version label, the update check with its download and
 * install, and clearing the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest extends BackendTest {

    @After
    public void reset() {
        // Idles first so that posted work from the test finishes while its session still exists,
        // then clears the session for the next test.
        idle();
        UserSession.logout();
    }

    @Test
    public void logoutFromSettings() throws Exception {
        UserProfile user = SignIn.as("13900003003");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MineFragment mine = mineTab(main.get());
        assertEquals(user.userName, mineName(mine));
        // The settings button on the mine tab starts SettingActivity; main is paused as it would
        // be on leaving the foreground, and next returns the started settings screen.
        mine.getView().findViewById(R.id.iv_btn_right).performClick();
        main.pause();
        SettingActivity setting = next(SettingActivity.class);

        View exit = setting.findViewById(R.id.btn_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        // btn_right confirms the logout dialog; the session ends at once and the exit button hides
        // without waiting for the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(View.GONE, exit.getVisibility());
        // The session's token is still sent, so the server ends that user's session.
        Backend.await("logout", () -> Backend.last("/user/logout") != null);
        assertTrue(Backend.last("/user/logout"), Backend.last("/user/logout").endsWith("-> 0"));
        // Resuming main makes the mine tab read the session again, so its name falls back to the
        // click-to-login text.
        main.resume();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.click_to_login), mineName(mine));
    }

    @Test
    public void versionUpdateDownloadInstallAndCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The label is the app_version string formatted with the version 2.8.3.
        assertEquals(app.getString(R.string.app_version, "2.8.3"),
                ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        // No one is signed in here, so the exit button stays hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.btn_exit).getVisibility());

        File cached = new File(app.getCacheDir(), "cached.jpg");
        // A small file in the cache dir shows that clearing really deletes files there.
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        click(setting.findViewById(R.id.tv_clear_cache));
        assertFalse(cached.exists());
        assertEquals(app.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());

        // Before 2.8.4 (number 12) is released the server's latest is this version, 11.
        long back = new SimpleDateFormat("yyyy-MM-dd").parse("2026-11-01").getTime() - System.currentTimeMillis();
        // back is the offset from now to the fixed day parsed above; moving the server's clock by
        // it makes the server's latest version the one installed, so the check finds no update.
        Backend.server.advanceClock(back);
        setting.findViewById(R.id.tv_update_check).performClick();
        Backend.await("no update", () -> app.getString(R.string.no_version_update).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The clock is moved back by the same offset so the next check sees the newer version.
        Backend.server.advanceClock(-back);

        setting.findViewById(R.id.tv_update_check).performClick();
        Backend.await("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("2.8.4"));
        // The positive button starts the download; idling lets it be queued and its id saved under
        // last_download_id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The saved id, or -1 if none was saved, is used to look the request up in the shadow
        // DownloadManager.
        long id = new PreferenceStore(app).getLong("last_download_id", -1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(DownloadManager.class);
        assertEquals(Backend.server.getBaseUrl() + "/files/app-2.8.4.apk",
                shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // The action arrives as another String object, as from the system.
        app.sendBroadcast(new Intent(new String(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        idle();
        // A completion for another id (id + 1) must start no install.
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(new String(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        // Only the broadcast with the saved id starts the install, a VIEW intent with the
        // package-archive mime type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

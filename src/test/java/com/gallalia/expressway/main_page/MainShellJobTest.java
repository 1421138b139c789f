/*
 * Robolectric tests drive MainActivity, started through Home with a fixed position. They cover the
 * update dialog, the chat connection, switching between the four tabs, going back, and the
 * floating help button that asks before dialling 12122. They also cover leaving by two presses of
 * back within two seconds. After each test the session is ended and Home is reset, so each test
 * starts signed out on a fresh home screen.
 */
package com.gallalia.expressway.main_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.fragment.CommunityFragment;
import com.gallalia.expressway.fragment.MainFragment;
import com.gallalia.expressway.fragment.MineFragment;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.shopping_mall.ShoppingMallFragment;
import com.gallalia.expressway.ui.tab.MainTabItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

import io.rong.imlib.RongIMClient;
import support.Backend;
import support.BackendTest;
import support.Home;
import support.SignIn;

/**
 * The main screen: update check, chat connection, the four tabs, the help button and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobTest extends BackendTest {

    /**
     * Toast shown on a back press that does not yet leave the screen.
     */
    private static final String EXIT_HINT = "再按一次退出程序";

    @After
    public void reset() {
        UserSession.logout();
        Home.reset();
    }

    /** The floating help button's window, or null when it is not shown. */
    private static View helpButton(Activity activity) {
        // Looks through every window the activity's window manager holds and returns the first one
        // of the system-alert type. It returns null when no such window exists, for example on
        // tabs without help.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                return view;
            }
        }
        return null;
    }

    private static void back(MainActivity main) {
        // Only a key-down event is sent; each call counts as one press of back.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The fragment in the main container must be of the expected class and visible, and the
     * matching tab must be checked.
     */
    private static void assertShows(MainActivity main, int tab, Class<? extends Fragment> screen) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.flyt_main_container);
        assertTrue(screen.getSimpleName(), screen.isInstance(shown) && shown.isVisible());
        assertTrue(((MainTabItemView) main.findViewById(tab)).isChecked());
    }

    @Test
    public void mainScreenChecksUpdateConnectsChatSwitchesTabsDialsHelpAndLeaves() throws Exception {
        UserProfile user = SignIn.as("13800000007");
        MainActivity main = Home.start(30.60, 114.43);

        // The backend offers a newer version, so the dialog must appear with the version in its
        // title.
        Backend.await("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 2.8.4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Chat connects as the signed-in account, without any request to the token endpoint.
        Backend.await("chat connection", () -> user.userAccount.equals(RongIMClient.getInstance().getCurrentUserId()));
        assertNull(Backend.last("/user/selectRongCloudToken"));

        assertShows(main, R.id.tab_main, MainFragment.class);
        main.findViewById(R.id.tab_mall).performClick();
        assertShows(main, R.id.tab_mall, ShoppingMallFragment.class);
        main.findViewById(R.id.tab_mine).performClick();
        assertShows(main, R.id.tab_mine, MineFragment.class);
        main.findViewById(R.id.tab_trash_talk).performClick();
        assertShows(main, R.id.tab_trash_talk, CommunityFragment.class);
        // On the community tab, the bar holding the tabs is hidden.
        assertEquals(View.GONE, ((View) main.findViewById(R.id.tab_main).getParent()).getVisibility());
        // Back returns to the previous tab (mine), not to home, and the tab bar comes back.
        back(main);
        assertShows(main, R.id.tab_mine, MineFragment.class);
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.tab_main).getParent()).getVisibility());
        main.findViewById(R.id.tab_main).performClick();
        assertShows(main, R.id.tab_main, MainFragment.class);

        // the help button is a system-alert window
        String[] wanted = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.gallalia.expressway", PackageManager.GET_PERMISSIONS).requestedPermissions;
        // A system-alert window needs this permission declared in the manifest.
        assertTrue(Arrays.asList(wanted).contains("android.permission.SYSTEM_ALERT_WINDOW"));
        helpButton(main).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打电话 12122", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // The right button confirms, and only then is a call intent to 12122 started.
        ask.findViewById(R.id.btn_right).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12122", call.getDataString());

        // The first back press only shows the hint; the second one, right after, closes the
        // screen.
        back(main);
        assertEquals(EXIT_HINT, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Runs with no user signed in. Help exists only on the home tab, cancelling does not dial, and
     * a second back press after more than two seconds counts as a first one again.
     */
    @Test
    public void helpOnlyOnHomeDialsOnlyWhenConfirmedAndBackLeavesOnlyWithinTwoSeconds() throws Exception {
        MainActivity main = Home.start(30.60, 114.43);

        main.findViewById(R.id.tab_mall).performClick();
        assertNull(helpButton(main));
        // The mall tab's web page start is consumed here, so the null check after cancelling only
        // sees starts caused by the help dialog.
        shadowOf(main).getNextStartedActivity(); // the mall tab opens its web page
        main.findViewById(R.id.tab_main).performClick();
        helpButton(main).performClick();
        // The left button cancels, and no activity may be started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        back(main);
        Backend.settle(2100); // the window is kept in wall-clock time
        // After the 2.1-second wait, the next press must show exactly one new hint toast instead
        // of closing.
        int toasts = ShadowToast.shownToastCount();
        back(main);
        assertFalse(main.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(EXIT_HINT, ShadowToast.getTextOfLatestToast());
        // This press comes within the new window, so the screen closes.
        back(main);
        assertTrue(main.isFinishing());
    }
}

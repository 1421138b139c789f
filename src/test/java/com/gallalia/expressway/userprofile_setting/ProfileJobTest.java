package com.gallalia.expressway.userprofile_setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.mineName;
import static support.AppSteps.mineTab;
import static support.AppSteps.next;
import static support.AppSteps.text;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Backend;
import support.BackendTest;
import support.SignIn;

/**
 * Editing the profile from the mine tab: the nick name and the contact phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest extends BackendTest {

    @After
    public void reset() {
        idle();
        UserSession.logout();
    }

    @Test
    public void editNickNameAndPhone() throws Exception {
        SignIn.as("13900005005");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MineFragment mine = mineTab(main.get());
        mine.getView().findViewById(R.id.rl_mine_avatar).performClick();
        // Pausing the main screen while the profile screen is in front, and resuming it at the
        // end, is what a return from that screen does; the mine tab's name is only checked after
        // the resume.
        main.pause();
        UserProfileSetting profile = next(UserProfileSetting.class);
        assertEquals("13900005005", text(profile, R.id.tv_phone));

        edit(profile, R.id.nick_name_root, "高速夜行者");
        Backend.await("nick name", () -> "高速夜行者".equals(text(profile, R.id.tv_nick_name)));
        // A two-digit number is refused: the error toast appears and the shown phone keeps its old
        // value.
        edit(profile, R.id.bind_phone_root, "12");
        Backend.await("refused", () -> "电话号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900005005", text(profile, R.id.tv_phone));
        edit(profile, R.id.bind_phone_root, "02788886666");
        Backend.await("phone", () -> "02788886666".equals(text(profile, R.id.tv_phone)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.modify_success),
                ShadowToast.getTextOfLatestToast());

        main.resume();
        assertEquals("高速夜行者", mineName(mine));
        // Signing in anew returns the profile the backend stored, carrying both edits.
        UserProfile kept = SignIn.login("13900005005");
        assertEquals("高速夜行者", kept.userName);
        assertEquals("02788886666", kept.contactPhone);
    }

    /** Taps a profile row and confirms the value typed into its dialog. */
    private static void edit(Activity profile, int row, String value) {
        // click() rather than performClick, so ButterKnife's one-click-per-frame gate does not
        // swallow the repeated taps on rows.
        click(profile.findViewById(row));
        // The latest dialog is the one the row just opened. Typing and pressing its right button
        // confirms it, and the caller awaits the save.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_one)).setText(value);
        dialog.findViewById(R.id.btn_right).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

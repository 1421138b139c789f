/*
 * Robolectric tests drive the sign-in screens against the test backend and check the session, the
 * chat identity and the requests the backend recorded. Before each test, locate() marks where the
 * backend log stands and sets a fixed location fix. logins() reads only the login lines after that
 * mark. After each test, the main looper is drained, the session is ended and the fake QQ account
 * is cleared, so the next test starts signed out. Calling locate() again inside a test moves the
 * mark forward.
 */
package com.gallalia.expressway.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.mineName;
import static support.AppSteps.mineTab;
import static support.AppSteps.next;
import static support.AppSteps.tap;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import com.gallalia.expressway.fragment.MineFragment;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.userprofile_setting.UserProfileSetting;
import com.igexin.sdk.PushManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import support.Backend;
import support.BackendTest;
import support.SignIn;

/**
 * Signing in: by SMS code from the mine tab, through a third-party account, and being signed out
 * when the same account signs in on another device.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends BackendTest {

    /**
     * Index in the backend log where this test's requests begin. It is set by locate() and read by
     * logins(), so login lines from earlier tests are never counted.
     */
    private int logStart;

    @Before
    public void locate() {
        // The mark is taken before any screen starts, so every request this test causes falls
        // after it.
        logStart = Backend.server.getLog().size();
        // The second argument is the latitude: the SMS test later expects "latitude":30.61 in the
        // login request.
        AMapLocationClient.setTestLocation(114.45, 30.61, "武汉市", "洪山区", "青山湖路", "湖北省武汉市洪山区青山湖路");
        // Drops any fix the helper kept, so screens see the fix just set rather than one left by
        // an earlier test.
        AmapLocationHelper.getInstance().clearLastLocation();
    }

    @After
    public void reset() {
        // Pending main-looper work runs while the user is still signed in, not after the logout
        // below.
        idle();
        UserSession.logout();
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, null);
    }

    /**
     * SMS sign-in from the avatar on the mine tab. A too-short number and an empty code send
     * nothing, and a wrong code is refused. The right code signs in and connects chat.
     */
    @Test
    public void smsLoginFromMineTab() {
        // The push client id is delivered before the screen starts, because the login request must
        // carry it (checked at the end).
        PushManager.getInstance().deliverClientId("cid-9a");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MineFragment mine = mineTab(main.get());
        assertEquals(text(R.string.click_to_login), mineName(mine));
        mine.getView().findViewById(R.id.rl_mine_avatar).performClick();
        // The main screen is paused while the login page covers it, and resumed near the end so
        // the mine tab refreshes its name.
        main.pause();
        LoginPageActivity login = next(LoginPageActivity.class);

        EditText phone = login.findViewById(R.id.et_phone_number);
        Button send = login.findViewById(R.id.action_next);
        // Baseline count of code requests; the total at the end must be exactly one more.
        long codes = Backend.count("/user/sendValidateCode");
        assertFalse(send.isEnabled());
        // A tap while the button is disabled must not send a code request.
        tap(send);
        // Ten digits keep the button disabled; the eleven-digit number below enables it.
        phone.setText("1390000123");
        assertFalse(send.isEnabled());
        phone.setText("13900001234");
        assertTrue(send.isEnabled());
        send.performClick();
        Backend.await("code page", () -> shadowOf(login).peekNextStartedActivity() != null);
        VerificationCodeLoginActivity verify = next(VerificationCodeLoginActivity.class);
        Button resend = verify.findViewById(R.id.verify_send);
        // The regex accepts 0 to 69, so the wait ends once the label shows a countdown in seconds
        // instead of its text.
        Backend.await("countdown", () -> resend.getText().toString().matches("[1-6]?\\d"));
        assertFalse(resend.isClickable());

        EditText code = verify.findViewById(R.id.verify_verification_code);
        Button ok = verify.findViewById(R.id.verify_btn_ok);
        String right = Backend.server.lastCodeFor("13900001234");
        // A code that is sure to differ from the real one: if the real code is "0000" it sends
        // "1111", otherwise "0000".
        code.setText(right.equals("0000") ? "1111" : "0000");
        ok.performClick();
        Backend.await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn());
        code.setText("");
        // With an empty code, only a hint toast appears and no login request is sent.
        click(ok);
        assertEquals("输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText(right);
        ok.performClick();

        // The code page finishing marks the end of the sign-in, and the login page must close with
        // it.
        Backend.await("chat connected", verify::isFinishing);
        assertTrue(login.isFinishing());
        UserProfile user = UserSession.getCurrentUser();
        assertEquals("13900001234", user.userAccount);
        assertEquals(user.token, UserSession.getToken());
        assertEquals(user.userAccount, RongIMClient.getInstance().getCurrentUserId());
        List<String> logins = logins();
        // Two requests: the wrong code and the right one; the empty attempt is not among them.
        assertEquals("the empty code sends nothing", 2, logins.size());
        assertEquals("the empty number sends nothing", codes + 1, Backend.count("/user/sendValidateCode"));
        // The successful request carries the push client id and the test latitude, and its log
        // line ends in "-> 0".
        assertTrue(logins.get(1), logins.get(1).contains("\"pushClientId\":\"cid-9a\"")
                && logins.get(1).contains("\"latitude\":30.61") && logins.get(1).endsWith("-> 0"));
        main.resume();
        // The shown name is built from the last four digits of the number: 13900001234 gives
        // "用户1234".
        assertEquals("用户1234", mineName(mine));
    }

    /**
     * Third-party sign-in through a fake QQ account. WeChat only shows a toast and Sina sends
     * nothing. With no location fix, the QQ attempt stops without a request.
     */
    @Test
    public void thirdPartyLoginThroughUmeng() {
        Map<String, String> qq = new HashMap<>();
        qq.put("access_token", "qq-at-1");
        qq.put("openid", "QQ-OPENID-9A");
        qq.put("screen_name", "路上的风");
        qq.put("profile_image_url", "http://localhost/qq-face.jpg");
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, qq);
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();

        click(login.findViewById(R.id.btn_wx));
        assertEquals(text(R.string.login_no_weixin), ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.btn_sina));
        assertTrue(logins().isEmpty());

        // with no fix to send, the sign-in stops and the loading dialog goes
        AMapLocationClient.clearTestLocation();
        // With the fix cleared, the attempt sends no login and leaves no loading dialog on screen.
        click(login.findViewById(R.id.btn_qq));
        assertTrue(logins().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restores the fix and moves the log mark, so logins() below sees only the successful
        // attempt.
        locate();

        login.findViewById(R.id.btn_qq).performClick();
        Backend.await("login", login::isFinishing);
        UserProfile user = UserSession.getCurrentUser();
        assertEquals("QQ-OPENID-9A", user.userAccount);
        assertEquals("路上的风", user.userName);
        assertEquals("http://localhost/qq-face.jpg", user.avatarUrl);
        // The QQ login is sent with accountType 2.
        assertTrue(logins().get(0).contains("\"accountType\":2"));
        assertEquals(user.userAccount, RongIMClient.getInstance().getCurrentUserId());
    }

    /**
     * A request answered as "signed in elsewhere" ends the session, shows a toast, opens the login
     * page and closes the current screen.
     */
    @Test
    public void signedInElsewhereOnTheNextRequest() throws Exception {
        SignIn.as("13900004002");
        UserProfileSetting top = Robolectric.buildActivity(UserProfileSetting.class).setup().get();
        SignIn.login("13900004002");

        // Editing the nickname and confirming the dialog makes the request whose answer ends the
        // session.
        top.findViewById(R.id.nick_name_root).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Backend.await("signed out", () -> !UserSession.isLoggedIn());
        // Lets the toast and the activity start posted to the main looper run before they are
        // checked.
        idle();

        assertEquals(text(R.string.account_sign_in_another_device), ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(top).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(top.isFinishing());
    }

    /** Runs what is due on the main looper (also the re-enabling of clicks after a click). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The login requests the backend got in this test, oldest first. */
    private List<String> logins() {
        List<String> out = new ArrayList<>();
        List<String> log = Backend.server.getLog();
        // Only lines after the mark are scanned; any line mentioning "/user/login" counts, in log
        // order.
        for (String line : log.subList(logStart, log.size())) {
            if (line.contains("/user/login")) out.add(line);
        }
        return out;
    }
}

/*
 * Opens the YouZan page on a backend URL and a title. The first test starts signed out. A user
 * info request from the browser leads through login and code verification, after which the SDK
 * holds the registered shop user. After an SDK logout, the next request registers the user again
 * with no new screen. Back presses walk the browser history before the page finishes. The second
 * test backs out of login, which closes the page with no user registered. The session is logged
 * out after each test.
 */
package com.gallalia.expressway.shopping_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.host;
import static support.AppSteps.next;

import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.login.VerificationCodeLoginActivity;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.BackendTest;

/**
 * Job: the YouZan page loads a shop page, registers the signed-in user with the shop (signing in first when
 * needed) and steps back through the page's history.
 */
@RunWith(RobolectricTestRunner.class)
public class YouZanWebJobTest extends BackendTest {

    @After
    public void tearDown() {
        UserSession.logout();
    }

    private static YouZanWebActivity open(String path) {
        // The goods name passed here becomes the page title, checked in the first test.
        YouZanWebActivity.start(host(), Backend.server.getBaseUrl() + path, "汽车香薰");
        return next(YouZanWebActivity.class);
    }

    @Test
    public void signedOutUserSignsInAndIsRegisteredWithTheShop() {
        AMapLocationClient.setTestLocation(114.44, 30.61, "武汉市", "洪山区", "青山湖路", "湖北省武汉市洪山区青山湖路");
        YouZanWebActivity page = open("/mall/goods/601");
        YouzanBrowser browser = (YouzanBrowser) page.findViewById(R.id.webview);
        assertEquals(Backend.server.getBaseUrl() + "/mall/goods/601", shadowOf(browser).getLastLoadedUrl());
        assertEquals("汽车香薰", page.getTitle().toString());

        // Signed out, the request opens the login page instead of registering anyone.
        browser.requestUserInfo();
        LoginPageActivity login = next(LoginPageActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000003");
        login.findViewById(R.id.action_next).performClick();
        // The verification screen is started only once the code request has been answered.
        Backend.await("code sent", () -> shadowOf(login).peekNextStartedActivity() != null);
        VerificationCodeLoginActivity verify = next(VerificationCodeLoginActivity.class);
        ((EditText) verify.findViewById(R.id.verify_verification_code)).setText(Backend.server.lastCodeFor("13800000003"));
        verify.findViewById(R.id.verify_btn_ok).performClick();
        // Registration finishes asynchronously after the code is accepted, hence the wait.
        Backend.await("shop user", () -> YouzanSDK.getRegisteredUser() != null);
        YouzanUser user = YouzanSDK.getRegisteredUser();
        assertEquals("10003", user.getUserId());
        assertEquals("周末自驾", user.getNickName());
        assertEquals("13800000003", user.getUserName());
        // signed in now: the next request registers the user at once
        YouzanSDK.userLogout(page);
        browser.requestUserInfo();
        assertEquals("10003", YouzanSDK.getRegisteredUser().getUserId());
        assertNull(shadowOf(page).getNextStartedActivity());

        // the shopper follows a link inside the page
        shadowOf(browser).pushEntryToHistory(Backend.server.getBaseUrl() + "/mall/goods/601");
        shadowOf(browser).pushEntryToHistory(Backend.server.getBaseUrl() + "/mall/goods/602");
        page.onBackPressed();
        assertEquals(Backend.server.getBaseUrl() + "/mall/goods/601", browser.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelledLoginLeavesThePage() {
        YouZanWebActivity page = open("/mall/goods/603");
        ((YouzanBrowser) page.findViewById(R.id.webview)).requestUserInfo();
        // Backing out of login counts as a cancelled sign-in.
        next(LoginPageActivity.class).onBackPressed();
        assertTrue(page.isFinishing());
        assertNull(YouzanSDK.getRegisteredUser());
    }
}

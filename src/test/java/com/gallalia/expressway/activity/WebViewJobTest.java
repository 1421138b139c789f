/*
 * Exercises WebViewActivity reached from the main activity's mall tab, reading shadow WebView
 * state instead of running a real browser. openMall takes the intent the tab starts for a result
 * and builds the web activity from it. pageOf finds the WebView inside the frame. pay calls the
 * page's JS bridge, waits for the Ping++ PaymentActivity to be requested, runs it and feeds its
 * result back, so the activity's result handling runs as it would after a real payment. request
 * and failLoad make the calls WebView would make to its client, so the tests can drive link
 * routing and error handling directly.
 */
package com.gallalia.expressway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.ui.SingleButtonDialog;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Backend;
import support.BackendTest;
import support.SignIn;

import java.lang.reflect.Proxy;

/**
 * Web page: the mall tab opens it with the token cookie; its JS bridge pays through Ping++, clears history,
 * asks a signed-out user to log in, and the go-back alert closes the page; a failed load shows the error view,
 * whose retry shows the page again.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobTest extends BackendTest {

    private static WebView pageOf(WebViewActivity web) {
        // The WebView is child 0 of the frame; when a load fails, the error view is added after it
        // as child 1, as the failed-load test checks.
        return (WebView) ((ViewGroup) web.findViewById(R.id.fl_web_view_parent)).getChildAt(0);
    }

    /** Lets the page pay an order through the bridge and hands Ping++'s answer back to the page. */
    private static void pay(WebViewActivity web, WebViewActivity.JsBridge bridge, String orderId) {
        // The amount 1 and the return address go straight to the bridge; after a successful
        // payment the page loads this return address.
        bridge.getPaymentData(orderId, 1, "http://127.0.0.1/paid");
        // The payment screen is requested only after the order data comes back from the backend,
        // so the test polls for it.
        Backend.await("payment screen", () -> shadowOf(web).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        Activity ping = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        // Passing the payment activity's result code and data to receiveResult runs the web
        // activity's onActivityResult for the same request.
        shadowOf(web).receiveResult(payment, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
    }

    /** The mall tab's web page. */
    private static WebViewActivity openMall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mall).performClick();
        // The mall tab starts the page for a result, so the intent is taken from the for-result
        // queue.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }

    /** A main-frame request for the address, as WebView hands it to its client. */
    private static WebResourceRequest request(String url) {
        // A dynamic proxy implements the whole interface: getUrl returns the parsed address and
        // every other method returns true. That makes isForMainFrame true, but a method with
        // another return type, such as getMethod, would throw ClassCastException if called.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : true);
    }

    /** WebView reports that the page's main frame could not be loaded. */
    private static void failLoad(WebView page) {
        WebResourceRequest request = request(shadowOf(page).getLastLoadedUrl());
        // The error is raised for the last loaded address, so the client treats it as the current
        // page failing.
        shadowOf(page).getWebViewClient().onReceivedError(page, request, new WebResourceError() {
            @Override public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        // Idling the main looper runs the UI work the client posts, such as adding the error view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mallPageCarriesTokenAndPaysThroughBridge() throws Exception {
        UserProfile user = SignIn.as("13800000002");
        WebViewActivity web = openMall();
        WebView page = pageOf(web);
        String url = web.getIntent().getStringExtra("url");
        // The page must load exactly the intent's URL, and the token cookie must be set for that
        // same URL.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + user.token));

        // A real order is created on the backend first, so the bridge gets an orderId that the
        // payment request can use.
        String orderId = SignIn.post(user, "/order/CreateOrder", "barcode", 69001, "periodsNum", 2, "joinNum", 1)
                .getAsJsonObject().get("orderId").getAsString();
        // The bridge is looked up by the name it is registered under; calling its methods directly
        // is how the test plays the page's JavaScript.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("lubobo");
        pay(web, bridge, orderId);
        // The first payment runs before setNextResult("success") and is treated as failed: a
        // single-button dialog shows the failed-payment title and the page keeps the mall address.
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertTrue(unpaid instanceof SingleButtonDialog);
        assertEquals(web.getString(R.string.one_dollar_payment_failed),
                ((TextView) unpaid.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // Only after this does the payment report success, and the activity then loads the return
        // address given to the bridge.
        Pingpp.setNextResult("success");
        pay(web, bridge, orderId);
        assertEquals("http://127.0.0.1/paid", shadowOf(page).getLastLoadedUrl());

        bridge.clearHistory();
        // The looper is idled so any work the bridge posts to the main thread has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).wasClearHistoryCalled());
        // Earlier starts, such as the payment screen, are cleared so the null check below sees
        // only what login starts.
        shadowOf(web).clearNextStartedActivities();
        // While signed in, login starts nothing; after logout the same call opens the login page.
        bridge.login();
        assertNull(shadowOf(web).getNextStartedActivity());
        UserSession.logout();
        bridge.login();
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // The go-back signal arrives as a JS alert with this exact message; the JsResult listener
        // does nothing because the test does not check how the alert is confirmed.
        shadowOf(page).getWebChromeClient().onJsAlert(page, url, "android_go_back_main", new JsResult(r -> { }));
        assertTrue(web.isFinishing());
    }

    @Test
    public void linksOfTheMallStayInThePageAndOtherSitesOpenInTheBrowser() {
        WebViewActivity web = openMall();
        WebView page = pageOf(web);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Extending the mall address with a parameter gives a link that must load in the same
        // WebView.
        String goods = web.getIntent().getStringExtra("url") + "&goodsId=7";
        // Clearing queued starts first lets the null check prove that the in-page link started
        // nothing.
        shadowOf(web).clearNextStartedActivities();
        // Both links return true, so WebView never loads them itself: the in-page link is loaded
        // by the activity, while the other host goes to the browser as ACTION_VIEW and the page
        // keeps its last address.
        assertTrue(client.shouldOverrideUrlLoading(page, request(goods)));
        assertEquals(goods, shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(page, request("https://elsewhere.example/pay?return=x")));
        assertEquals(goods, shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/pay?return=x", browser.getDataString());
    }

    @Test
    public void failedLoadShowsTheErrorViewOnceAndRetryShowsThePage() {
        WebViewActivity web = openMall();
        ViewGroup frame = (ViewGroup) web.findViewById(R.id.fl_web_view_parent);
        WebView page = pageOf(web);
        // A first failure adds the error view beside the page; retry removes it, keeps the same
        // WebView instance and reloads it once.
        failLoad(page);
        assertEquals(2, frame.getChildCount());
        click(frame.getChildAt(1).findViewById(R.id.loading_try_again));
        assertEquals(1, frame.getChildCount());
        assertSame(page, frame.getChildAt(0));
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // A failure after a retry must show one error view again, giving two children, not a third
        // view stacked on a leftover one.
        failLoad(page);
        assertEquals(2, frame.getChildCount());
        assertSame(page, frame.getChildAt(0));
        // The expected string shows the error view's texts, each followed by "|".
        assertEquals("页面加载失败|重新加载|", texts(frame.getChildAt(1)));
    }
}

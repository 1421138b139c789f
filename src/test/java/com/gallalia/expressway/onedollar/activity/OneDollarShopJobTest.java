/*
 * Covers the shop's screens: home, goods detail, the buying popup, the pay screen with its
 * countdown and Ping++ results, the announced and past-period lists, and order shows. The class
 * manages the backend itself. Each test starts on a freshly started backend, @After signs out and
 * clears the queued Ping++ result, and the server is stopped once after the class. Tests open
 * screens through Robolectric controllers, or through host() followed by next(), and wait with
 * Backend.await for data to load. They then lay views out with lay() and read them with rows() and
 * texts(). Time-dependent behaviour is driven by advancing the server clock and by idling the main
 * looper for set durations.
 */
package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.host;
import static support.AppSteps.layout;
import static support.AppSteps.next;
import static support.AppSteps.pull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.onedollar.model.OrderObj;
import com.gallalia.expressway.onedollar.widget.ODIndexSlideShowView;
import com.gallalia.expressway.onedollar.widget.addandsub.JoinAddAndSubView;
import com.gallalia.expressway.onedollar.widget.scrolltextview.ScrollTextView;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import support.Backend;
import support.SignIn;

/**
 * The one-dollar shop, each job from its start against the backend stand-in (fresh for each test)
 * and the Ping++ stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneDollarShopJobTest {

    /**
     * BUYER is the account that places the orders under test. OTHER only fills period 2 in
     * fillPeriod2.
     */
    private static final String BUYER = "13800000003", OTHER = "13800000001";

    @Before
    public void freshBackend() throws Exception {
        Backend.startFresh();
    }

    @After
    public void signOut() {
        // The login state and the next Ping++ result are process-wide. Resetting both keeps one
        // test's login or queued result from reaching the next test.
        UserSession.setLoggedIn(false);
        Pingpp.setNextResult(null);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @Test
    public void shopHomeShowsBannersWinnersGoodsAndRefreshes() {
        OneDollarMainActivity home = openHome();
        // texts() gathers visible texts depth-first, so indexes in seen follow the order of the
        // view tree.
        List<String> seen = texts(lay(home));
        assertTrue(seen.toString(), seen.contains("恭喜夜行货车王获得高清行车记录仪"));
        // A difference of 1 means the goods name comes right after the winner line in that order.
        assertEquals(1, seen.indexOf("车载空气净化器") - seen.indexOf("恭喜夜行货车王获得高清行车记录仪"));
        assertTrue(seen.contains("高清行车记录仪"));

        click(((TextSwitcher) home.findViewById(R.id.scroll_textview)).getCurrentView());
        assertGoods(shadowOf(home).getNextStartedActivity(), 2001);
        ViewPager banners = (ViewPager) home.findViewById(R.id.viewPager);
        assertEquals(2, banners.getAdapter().getCount());
        click(banners.getChildAt(0));
        assertGoods(shadowOf(home).getNextStartedActivity(), 2001);

        click(rows(home).get(0));
        assertGoods(shadowOf(home).getNextStartedActivity(), 3001);
        // The join button clicked while signed out opens the login screen instead of the buy
        // popup.
        click(rows(home).get(0).findViewById(R.id.tv_involve));
        assertEquals(LoginPageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        click(home.findViewById(R.id.title_bar).findViewById(R.id.rl_right));
        assertEquals(RecentAnnouncedListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        SuperSwipeRefreshLayout refresh = (SuperSwipeRefreshLayout) home.findViewById(R.id.refreshLayout);
        // pull starts a refresh. The count of 2 list requests is the first load plus this reload,
        // and the same two rows come back.
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        Backend.await("reload", () -> !refresh.isRefreshing());
        assertEquals(2, Backend.count("/salesgoods/querySaleGoodsList"));
        assertEquals(2, rows(home).size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void announcementIsThirteenSpOnADenseScreen() {
        OneDollarMainActivity home = openHome();
        TextView line = (TextView) ((TextSwitcher) home.findViewById(R.id.scroll_textview)).getCurrentView();
        // 13 sp at xhdpi, density 2.0, gives 26 px. The 0.01 tolerance absorbs float rounding.
        assertEquals(26f, line.getTextSize(), 0.01f);
    }

    /** The announcement takes the framework's ellipsize and gravity values, and its ticker stops with its screen. */
    @Test
    public void announcementKeepsItsLayoutAttributesAndStopsWithTheScreen() {
        fillPeriod2();
        // Moves the server clock 181 seconds after period 2 fills and before the screen is built,
        // so the screen's first load already sees that state.
        Backend.server.advanceClock(181000);
        ActivityController<OneDollarMainActivity> screen = Robolectric.buildActivity(OneDollarMainActivity.class).setup();
        OneDollarMainActivity home = screen.get();
        Backend.await("goods", () -> rows(home).size() == 2);
        TextSwitcher ticker = (TextSwitcher) home.findViewById(R.id.scroll_textview);
        assertEquals(TextUtils.TruncateAt.END, ((TextView) ticker.getCurrentView()).getEllipsize());
        // A ScrollTextView built with an explicit center gravity attribute must pass that gravity
        // on to the view it shows.
        AttributeSet centered = Robolectric.buildAttributeSet().addAttribute(android.R.attr.gravity, "center").build();
        assertEquals(Gravity.CENTER, ((TextView) new ScrollTextView(home, centered).getCurrentView()).getGravity());

        View shown = ticker.getCurrentView();
        // Four seconds of looper time must switch the ticker at least once while the screen is
        // alive. After destroy, ten seconds must leave the same view in place, which shows the
        // timer has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotSame(shown, ticker.getCurrentView());
        screen.pause().stop().destroy();
        shown = ticker.getCurrentView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(shown, ticker.getCurrentView());
    }

    @Test
    public void buySharesClampsToSharesLeftChecksLimitsThenOpensPay() {
        SignIn.as(BUYER);
        OneDollarMainActivity home = openHome();
        click(rows(home).get(1).findViewById(R.id.tv_involve));
        View popup = popup();
        // The +/- view reacts to the count buttons only once its buy config has arrived, so clicks
        // before that would test nothing.
        Backend.await("buy config", () -> ((JoinAddAndSubView) popup.findViewById(R.id.add_sub_view)).getBuyNumConfig() != null);
        // Asking for 20 clamps to the 7 shares left. Buying 7 is refused with the over-limit
        // toast, and two decrements bring the count down to 5.
        click(popup.findViewById(R.id.tv_count_20));
        assertEquals("7", ((TextView) popup.findViewById(R.id.edt_count)).getText().toString());
        click(popup.findViewById(R.id.tv_buy_now));
        assertEquals("超过最大购买次数", ShadowToast.getTextOfLatestToast());
        click(popup.findViewById(R.id.tv_sub));
        click(popup.findViewById(R.id.tv_sub));
        // A count of 5 shows a total of 5.0 in the popup.
        assertTrue(texts(popup).toString(), texts(popup).contains("合计5.0元"));
        click(popup.findViewById(R.id.tv_buy_now));
        // The order is created on the server before the pay screen starts, so the test waits for
        // the started intent rather than reading it at once.
        Backend.await("pay screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5, pay.getLongExtra("extra_key_join_num", 0));
        assertEquals(2002, pay.getLongExtra("extra_key_goods_no", 0));
        // The last logged CreateOrder entry must contain joinNum 5 and the -> 0 marker.
        assertTrue(Backend.last("/order/CreateOrder").contains("\"joinNum\":5") && Backend.last("/order/CreateOrder").contains("-> 0"));
    }

    @Test
    public void goodsDetailShowsRecordsWinnerCountdownAndLinks() {
        GoodsPurchaseActivity done = openGoods(2001);
        List<String> seen = texts(lay(done));
        assertTrue(seen.toString(), seen.contains("1/1") && seen.contains("剩余0人次")
                && seen.contains("中奖用户：夜行货车王") && seen.contains("前往下一期"));
        // the slide view's crop takes the middle at the asked aspect: 800x400 to 300x200
        Bitmap cropped = ODIndexSlideShowView.cropBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888), 300, 200);
        assertEquals(300, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // A progress of 10 is what the finished goods shows.
        assertEquals(10, ((ProgressBar) done.findViewById(R.id.progressBar)).getProgress());
        assertEquals(2, ((ListView) done.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.GONE, done.findViewById(R.id.tv_buy_now).getVisibility());
        click(done.findViewById(R.id.tv_go));
        assertGoods(shadowOf(done).getNextStartedActivity(), 2002);
        // These are parallel arrays: clicking each link must start the activity at the same index.
        int[] links = {R.id.rl_goods_detail, R.id.rl_orderShow, R.id.rl_recent, R.id.tv_record_lucknum_detail};
        Class<?>[] opened = {DetailActivity.class, OrderShowListActivity.class, RecordHistoryListActivity.class, LuckyNoIntroActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(done.findViewById(links[i]));
            assertEquals(opened[i].getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        }

        // Goods 3001 still takes orders, so buying while signed out leads to the login screen.
        GoodsPurchaseActivity open = openGoods(3001);
        click(open.findViewById(R.id.tv_buy_now));
        assertEquals(LoginPageActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        fillPeriod2();
        GoodsPurchaseActivity drawing = openGoods(2002);
        // One second lets the countdown start and render, and a value starting with 02: shows less
        // than three minutes left. After 180 more seconds the countdown has run out and is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, drawing.findViewById(R.id.ll_countdown).getVisibility());
        assertTrue(((TextView) drawing.findViewById(R.id.cv_countdown)).getText().toString().startsWith("02:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals(View.GONE, drawing.findViewById(R.id.ll_countdown).getVisibility());
    }

    @Test
    public void payCountsDownNeedsTermsAndCancelsOnBackOrDeadline() {
        ActivityController<PayActivity> screen = openPay(SignIn.as(BUYER));
        PayActivity pay = screen.get();
        // The five-minute payment countdown reads 05:00 or 04:59, depending on whether a tick
        // passed before it was read.
        assertTrue(((TextView) pay.findViewById(R.id.cv_countdown)).getText().toString().matches("05:00|04:59"));
        // The screen reports its payment method once on start, and the clicks below wait for that.
        Backend.await("payment method", () -> Backend.count("/order/ChangeOrderPayment") == 1);
        // This first click unchecks the terms box, so paying is refused. The second click on
        // cb_terms further down checks it again before the successful charge.
        click(pay.findViewById(R.id.cb_terms));
        click(pay.findViewById(R.id.tv_pay_now));
        assertEquals("请勾选服务协议", ShadowToast.getTextOfLatestToast());
        // Choosing rb_weixin shows a not-yet-available toast. rb_alipay is chosen next, and the
        // charge request then carries paymentChannel 1.
        click(pay.findViewById(R.id.rb_weixin));
        click(pay.findViewById(R.id.tv_pay_now));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.tv_terms));
        assertEquals(OneDollarTermsActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        click(pay.findViewById(R.id.rb_alipay));
        click(pay.findViewById(R.id.cb_terms));
        click(pay.findViewById(R.id.tv_pay_now));
        Backend.await("charge", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PaymentActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Backend.last("/order/getPaymentData").contains("\"paymentChannel\":1"));

        // Back asks for confirmation. btn_right confirms and finishes the screen, and once it is
        // destroyed one cancel request is sent, logged with -> 0.
        pay.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertTrue(pay.isFinishing());
        screen.pause().stop().destroy();
        Backend.await("cancel", () -> Backend.count("/order/CancleOrder") == 1);
        assertTrue(Backend.last("/order/CancleOrder").endsWith("-> 0"));

        PayActivity late = openPay(SignIn.as(BUYER)).get();
        // 301 seconds passes the five-minute deadline by one second. The screen then cancels the
        // order itself, which is the second cancel request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertEquals("支付有效时间已超时，该订单自动取消", ShadowToast.getTextOfLatestToast());
        assertTrue(late.isFinishing());
        Backend.await("cancel", () -> Backend.count("/order/CancleOrder") == 2);
        assertTrue(Backend.last("/order/CancleOrder").endsWith("-> 0"));
    }

    @Test
    public void payResultUnpaidShowsDialogOrTextAndPaidOpensSuccess() {
        PayActivity pay = openPay(SignIn.as(BUYER)).get();
        // With no queued result, the Ping++ screen answers with a cancel that shows a dialog. A
        // queued fail result is shown as a toast and starts nothing.
        payThroughPingpp(pay);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已取消支付"));
        Pingpp.setNextResult("fail");
        payThroughPingpp(pay);
        assertEquals("fail", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(pay).peekNextStartedActivity() == null);

        Pingpp.setNextResult("success");
        payThroughPingpp(pay);
        // The server marks the order paid before the next started activity is read.
        Backend.server.confirmPayment(((OrderObj) pay.getIntent().getSerializableExtra("extra_key_order_info")).orderId);
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen is built from the started intent itself, so it shows the period and
        // join count that the pay screen passed on.
        List<String> seen = texts(lay(Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get()));
        assertTrue(seen.toString(), seen.contains("第1期 车载空气净化器") && seen.contains("5人次"));
    }

    @Test
    public void announcedListCountsDownToTheDrawThenShowsWinners() {
        fillPeriod2();
        RecentAnnouncedListActivity list = Robolectric.buildActivity(RecentAnnouncedListActivity.class).setup().get();
        Backend.await("announced", () -> rows(list).size() == 2);
        // One second starts the drawing row's countdown. After 180 more seconds it is hidden,
        // while the finished row already names its winner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View drawing = rows(list).get(0);
        assertEquals(View.VISIBLE, drawing.findViewById(R.id.cv_remain).getVisibility());
        assertTrue(texts(rows(list).get(1)).contains("获奖者：夜行货车王"));
        click(rows(list).get(1));
        assertGoods(shadowOf(list).getNextStartedActivity(), 2001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals(View.GONE, drawing.findViewById(R.id.cv_remain).getVisibility());

        // a next page that fails to come leaves the rows shown
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        list.loadPage(2, 20);
        Backend.settle(500);
        assertEquals(View.VISIBLE, list.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(2, rows(list).size());
    }

    @Test
    public void announcedListSaysSoWhenTheNetworkFails() {
        // The first load fails the same way, so the empty view appears with its network-error
        // text.
        ApiUrls.setBaseUrl("http://127.0.0.1:1");
        RecentAnnouncedListActivity list = Robolectric.buildActivity(RecentAnnouncedListActivity.class).setup().get();
        Backend.await("empty view", () -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("网络出错了，请稍后重试", ((TextView) list.findViewById(R.id.empty_des)).getText().toString());
    }

    @Test
    public void pastPeriodsListTheWinnersNewestFirst() {
        fillPeriod2();
        // The clock passes the draw of period 2, so it is listed as a past period above the
        // earlier one.
        Backend.server.advanceClock(181000);
        RecordHistoryListActivity.start(host(), 69001);
        RecordHistoryListActivity list = next(RecordHistoryListActivity.class);
        Backend.await("past periods", () -> rows(list).size() == 2);
        assertTrue(texts(rows(list).get(0)).contains("期号：2"));
        assertTrue(texts(rows(list).get(1)).contains("中奖用户：夜行货车王"));
    }

    @Test
    public void orderShowsOfAGoodsOpenPhotoAndDetail() {
        OrderShowListActivity.start(host(), 69001);
        OrderShowListActivity list = next(OrderShowListActivity.class);
        Backend.await("order shows", () -> rows(list).size() == 2);
        assertTrue(texts(rows(list).get(0)).contains("匿名用户"));
        View show = rows(list).get(1);
        assertTrue(texts(show).contains("一块钱中了记录仪，画质很清楚！"));
        click(((ViewGroup) show.findViewById(R.id.gridview)).getChildAt(1).findViewById(R.id.iv_pic));
        Intent photo = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), photo.getComponent().getClassName());
        // The photo URL is the backend base URL joined with the picture's relative path.
        assertEquals(Backend.server.getBaseUrl() + "/files/os8001-2.jpg", photo.getStringExtra("extra_key_url"));
        click(show);
        // Clicking the show outside its photos passes the show's record id to the next screen.
        assertEquals(8001, shadowOf(list).getNextStartedActivity().getLongExtra("extra_key_goods_record_id", -1));
    }

    @Test
    public void orderShowDetailShowsTheShow() {
        OrderShowDetailActivity.start(host(), 8001);
        OrderShowDetailActivity show = next(OrderShowDetailActivity.class);
        // Waits on laid-out text because the show's content arrives asynchronously.
        Backend.await("show", () -> texts(lay(show)).contains("夜行货车王"));
        assertTrue(texts(show.getWindow().getDecorView()).contains("一块钱中了记录仪，画质很清楚！"));
        assertEquals(2, ((ListView) show.findViewById(R.id.listView)).getAdapter().getCount());
        click(show.findViewById(R.id.tv_go));
        assertEquals("该功能正在开发中，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private GoodsPurchaseActivity openGoods(long goodsNo) {
        // Returns only after rootView is visible, so callers can read the screen at once.
        GoodsPurchaseActivity.launch(host(), goodsNo);
        GoodsPurchaseActivity a = next(GoodsPurchaseActivity.class);
        Backend.await("goods " + goodsNo, () -> a.findViewById(R.id.rootView).getVisibility() == View.VISIBLE);
        return a;
    }

    /** An order of 5 shares of goods 3001 made by the user, on its pay screen. */
    private static ActivityController<PayActivity> openPay(UserProfile u) {
        // Creates the order on the server first. Its response becomes the OrderObj passed to
        // PayActivity.start, and the intent that start recorded on the host is used to build and
        // set up the pay screen.
        JsonElement order = SignIn.post(u, "/order/CreateOrder", "periodsNum", 1, "barcode", 69002, "joinNum", 5);
        Activity host = host();
        PayActivity.start(host, "车载空气净化器", 10.0, new Gson().fromJson(order, OrderObj.class), 1, 5, 3001);
        return Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Pay now, then the Ping++ stand-in's screen answers back to the pay screen. */
    private static void payThroughPingpp(PayActivity pay) {
        click(pay.findViewById(R.id.tv_pay_now));
        // Waits until the pay screen has started the Ping++ screen. That screen's result code and
        // intent are then handed back as an activity result, and the looper is idled so the pay
        // screen reacts before the caller checks.
        Backend.await("charge", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent charge = shadowOf(pay).getNextStartedActivity();
        PaymentActivity sdk = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        shadowOf(pay).receiveResult(charge, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OneDollarMainActivity openHome() {
        OneDollarMainActivity home = Robolectric.buildActivity(OneDollarMainActivity.class).setup().get();
        // Two rows mean the goods list has loaded.
        Backend.await("goods", () -> rows(home).size() == 2);
        return home;
    }

    private static void assertGoods(Intent started, long goodsNo) {
        assertEquals(GoodsPurchaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(goodsNo, started.getLongExtra("extra_key_goods_no", -1));
    }

    /** The list rows (goods) the user sees, header and footer left out. */
    private static List<View> rows(Activity a) {
        // Lays the screen out first so the RecyclerView has children. A row is kept if it holds
        // any of the three name views, which drops the header and footer.
        RecyclerView list = (RecyclerView) lay(a).findViewById(R.id.rv_content);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_name) != null || row.findViewById(R.id.tv_goods_name) != null
                    || row.findViewById(R.id.tv_winner) != null) out.add(row);
        }
        return out;
    }

    /** The open popup window's content. */
    private static View popup() {
        // Takes the most recently added window view. The assertion fails at once if that window is
        // not the buy popup.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View top = windows.get(windows.size() - 1);
        assertNotNull(top.findViewById(R.id.add_sub_view));
        return top;
    }

    /** Another user buys all shares left of goods 2002 (period 2 of 69001) and pays: the draw follows. */
    private static void fillPeriod2() {
        // OTHER orders and pays 7 shares of barcode 69001, period 2.
        Backend.server.confirmPayment(WinnerSteps.order(SignIn.login(OTHER), 69001, 2, 7));
    }

    /** Lays the screen out so that list rows are made. */
    private static View lay(Activity a) {
        // The 6000 px height lets tall screens lay out all their list rows in one pass.
        return layout(a.getWindow().getDecorView(), 1080, 6000);
    }

    /** The texts the user sees under a view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Hidden views and everything under them are skipped. The traversal is depth-first, so the
        // texts come out in view-tree order.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}

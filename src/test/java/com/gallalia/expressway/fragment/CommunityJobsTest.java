package com.gallalia.expressway.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.gallalia.expressway.activity.CarFriendTalkActivity;
import com.gallalia.expressway.customService.ShowTextContentActivity;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.UserProfile;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.yuyh.library.imgsel.ImgSelActivity;

import api.ApiUrls;
import app.chat.store.ChatDatabaseHelper;
import app.chat.store.ChatMessageRepository;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import support.Backend;

/**
 * The community tab of the main screen: news, reports, nearby riders and chat messages.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /** The header's least loading time (500 ms) and its way back up (1000 ms). */
    private static final long HEADER_BACK_MS = 1500;

    /** A fresh server for each test, so that what one test posts is not in another's lists. */
    @Before
    public void startBackend() throws Exception {
        ApiUrls.setBaseUrl(Backend.start().getBaseUrl());
    }

    /** Also drops the chat store's open helper, which otherwise keeps this test's database. */
    @After
    public void tearDown() throws Exception {
        if (UserSession.isLoggedIn()) {
            UserSession.logout();
        }
        Backend.stop();
        AMapLocationClient.clearTestLocation();
        Field instance = ChatDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((ChatDatabaseHelper) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    @Test
    public void recentNewsListsAndOpensDetail() {
        MainActivity main = openCommunityTab(R.id.tab_recent_news).get();
        RecyclerView list = awaitRows(main, R.id.recycle_recent_news, 3);
        await("page 2", () -> requested(0, "/recentNews/getRecentNewsList", "\"pageindex\":2"));
        settle(0);
        assertEquals(3, layout(list).getChildCount());
        assertEquals("冬季行车注意防滑", text(row(list, 0), R.id.tv_recent_news_title));

        row(list, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ShowTextContentActivity detail = Robolectric.buildActivity(ShowTextContentActivity.class, next).setup().get();
        await("detail", () -> text(detail.getWindow().getDecorView(), R.id.tv_news_title).length() > 0);
        assertEquals("冬季行车注意防滑", text(detail.getWindow().getDecorView(), R.id.tv_news_title));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_news_time).endsWith("浏览861次"));
        WebView content = detail.findViewById(R.id.wv_news_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("避免急刹"));
    }

    @Test
    public void writeReportWithPhotosShowsInReports() throws Exception {
        logIn("13800000003");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "road.jpg"));
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "jam.jpg"));
        MainActivity main = openCommunityTab(R.id.tab_write_report).get();
        assertEquals("湖北省武汉市武昌区中北路", text(main.getWindow().getDecorView(), R.id.tv_write_report_address));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cg_write_report_type)).getChildAt(0)).getChildAt(2).performClick();

        RecyclerView photos = main.findViewById(R.id.rv_write_Report_picture);
        row(photos, 0).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, pick).setup().get();
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) pickerRoot.getChildAt(0);
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        pickerRoot.getChildAt(1).performClick();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await("compressed photos", () -> photos.getAdapter().getItemCount() == 3);

        ((TextView) main.findViewById(R.id.et_write_report_title)).setText("柏泉段施工占道");
        main.findViewById(R.id.tv_write_report_commit).performClick();
        await("published", () -> "我要爆料发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView reports = awaitRows(main, R.id.recycle_car_fans_report, 3);
        assertEquals("柏泉段施工占道", text(row(reports, 0), R.id.tv_car_fans_report_title));
        assertEquals("道路施工", text(row(reports, 0), R.id.tv_car_fans_report_type));
        assertEquals("湖北省武汉市武昌区中北路", text(row(reports, 0), R.id.tv_car_fans_report_address));
        assertEquals(2, Backend.server.getLog().stream().filter(l -> l.endsWith("POST /upload -> 200")).count());
    }

    @Test
    public void writeReportAsksForLoginTypeAndTitle() throws Exception {
        MainActivity main = openCommunityTab(R.id.tab_write_report).get();
        View commit = main.findViewById(R.id.tv_write_report_commit);
        ((TextView) main.findViewById(R.id.et_write_report_title)).setText("  ");
        commit.performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000003");
        commit.performClick();
        assertEquals(main.getString(R.string.write_report_type_tip), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cg_write_report_type)).getChildAt(1)).getChildAt(0).performClick();
        commit.performClick();
        assertEquals(main.getString(R.string.write_report_title_tip), ShadowToast.getTextOfLatestToast());
        settle(100);
        assertEquals(0, Backend.server.getLog().stream().filter(l -> l.contains("addCyclistsBroke ")).count());
    }

    @Test
    public void carFansReportsLikeCommentAndDelete() throws Exception {
        logIn("13800000001");
        MainActivity main = openCommunityTab(R.id.tab_car_fans_report).get();
        RecyclerView list = awaitRows(main, R.id.recycle_car_fans_report, 2);
        assertEquals("滨湖段夜间施工，注意限速60", text(row(list, 0), R.id.tv_car_fans_report_title));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_car_fans_report_delete).getVisibility());

        clickAndAwait(row(list, 0).findViewById(R.id.tv_car_fans_report_like), "/cyclistsBroke/addCyclistsBrokeDiscuss");
        assertEquals("1", text(row(list, 0), R.id.tv_car_fans_report_like));
        reload(main, list, 2);
        assertEquals("1", text(row(list, 0), R.id.tv_car_fans_report_like));
        assertEquals("老司机阿强", text(row(list, 0), R.id.tv_car_fans_report_like_list));
        clickAndAwait(row(list, 0).findViewById(R.id.tv_car_fans_report_like), "/cyclistsBroke/cancelThumbUp");
        reload(main, list, 2);
        assertEquals("0", text(row(list, 0), R.id.tv_car_fans_report_like));

        row(list, 1).findViewById(R.id.tv_car_fans_report_discuss).performClick();
        ((TextView) main.findViewById(R.id.circleEt)).setText("前方已疏通");
        clickAndAwait(main.findViewById(R.id.sendIv), "/cyclistsBroke/addCyclistsBrokeDiscuss");
        assertEquals("2", text(row(list, 1), R.id.tv_car_fans_report_discuss));
        reload(main, list, 2);
        assertEquals("2", text(row(list, 1), R.id.tv_car_fans_report_discuss));

        row(list, 1).findViewById(R.id.tv_car_fans_report_delete).performClick();
        await("deleted", () -> "删除附近车友爆料成功！".equals(ShadowToast.getTextOfLatestToast()));
        awaitRows(main, R.id.recycle_car_fans_report, 1);
        assertEquals("滨湖段夜间施工，注意限速60", text(row(list, 0), R.id.tv_car_fans_report_title));
    }

    @Test
    public void nearbyCarFansOpenLoginOrChat() throws Exception {
        MainActivity main = openCommunityTab(R.id.tab_nearby_car_fans).get();
        RecyclerView list = awaitRows(main, R.id.recycle_nearby_can_fans, 3);
        assertTrue(requested(0, "/cyclistsBroke/getNearbyCyclists", "\"longitude\":114.3"));
        await("page 2", () -> requested(0, "/cyclistsBroke/getNearbyCyclists", "\"pageindex\":2"));
        assertEquals("老司机阿强", text(row(list, 0), R.id.tv_nearby_car_fans_username));
        assertEquals("13.4公里", text(row(list, 0), R.id.tv_nearby_car_fans_distance_desc));

        row(list, 0).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logIn("13800000002");
        row(list, 0).performClick();
        CarFriendTalkActivity talk = Robolectric.buildActivity(CarFriendTalkActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) talk.findViewById(R.id.et_talk_input)).setText("你好，前面堵吗？");
        talk.findViewById(R.id.btn_talk_send).performClick();
        RecyclerView messages = talk.findViewById(R.id.rv_talk_list);
        assertEquals("你好，前面堵吗？", text(row(messages, 0), R.id.tv_instant_content));
        assertEquals("你好，前面堵吗？", new ChatMessageRepository(talk)
                .getMessagesBetween("13800000002", "13800000001").get(0).getContent());
    }

    @Test
    public void arrivingMessageLightsDotsUntilRead() throws Exception {
        logIn("13800000002");
        ActivityController<MainActivity> controller = openCommunityTab(R.id.tab_nearby_car_fans);
        MainActivity main = controller.get();
        RecyclerView list = awaitRows(main, R.id.recycle_nearby_can_fans, 2);
        await("chat connection", () -> "10002".equals(RongIMClient.getInstance().getCurrentUserId()));
        assertEquals(View.GONE, dot(main, R.id.tab_nearby_car_fans));

        // The app knows the riders by account (the nearby list gives no other id): the sender's chat id.
        RongIMClient.getInstance().deliverMessage("13800000001", TextMessage.obtain("前方事故，请绕行"));
        await("message", () -> dot(main, R.id.tab_nearby_car_fans) == View.VISIBLE);
        assertEquals(View.VISIBLE, dot(main, R.id.tab_trash_talk));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_car_fans_item_dot).getVisibility());
        assertEquals(1, new ChatMessageRepository(main).getUnreadMessages().size());

        row(list, 0).performClick();
        CarFriendTalkActivity talk = Robolectric.buildActivity(CarFriendTalkActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("前方事故，请绕行", text(row((RecyclerView) talk.findViewById(R.id.rv_talk_list), 0), R.id.tv_instant_content));
        int seen = Backend.server.getLog().size();
        controller.pause().resume();
        await("reload", () -> requested(seen, "/cyclistsBroke/getNearbyCyclists", "\"pageindex\":2"));
        settle(0);
        assertEquals(View.GONE, dot(main, R.id.tab_nearby_car_fans));
        assertEquals(View.GONE, dot(main, R.id.tab_trash_talk));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_car_fans_item_dot).getVisibility());
    }

    private static int dot(MainActivity main, int tabId) {
        return main.findViewById(tabId).findViewById(R.id.iv_tab_item_dot).getVisibility();
    }

    private static void clickAndAwait(View view, String path) {
        int seen = Backend.server.getLog().size();
        view.performClick();
        await(path, () -> requested(seen, path, ""));
    }

    /** Pulls the list down to load it again from the server. */
    private static void reload(MainActivity main, RecyclerView list, int rows) {
        int before = Backend.server.getLog().size();
        ((PtrFrameLayout) main.findViewById(R.id.rotate_header_recycler_view_frame)).autoRefresh();
        await("reload", () -> Backend.server.getLog().size() > before && layout(list).getChildCount() == rows);
        settle(HEADER_BACK_MS);
    }

    /** Signs in with the code the server sent, as the login screen does. */
    private static void logIn(String phone) throws Exception {
        post("/user/sendValidateCode", "{\"phoneNumber\":\"" + phone + "\"}");
        String reply = post("/user/login", "{\"userAccount\":\"" + phone + "\",\"accountType\":0,\"validateCode\":\""
                + Backend.server.lastCodeFor(phone) + "\"}");
        UserSession.saveUser(new Gson().fromJson(JsonParser.parseString(reply).getAsJsonObject().get("data"), UserProfile.class));
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static ActivityController<MainActivity> openCommunityTab(int tabId) {
        AMapLocationClient.setTestLocation(114.30, 30.60, "武汉市", "武昌区", "中北路", "湖北省武汉市武昌区中北路");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_trash_talk).performClick();
        awaitRows(main, R.id.recycle_car_fans_report, 2);
        main.findViewById(tabId).performClick();
        settle(200);
        return controller;
    }

    /** Waits for the rows, then for the pull-to-refresh header to go back up. */
    private static RecyclerView awaitRows(MainActivity main, int listId, int rows) {
        RecyclerView list = main.findViewById(listId);
        await(rows + " rows", () -> layout(list).getChildCount() == rows);
        settle(HEADER_BACK_MS);
        return list;
    }

    /**
     * Runs the main looper until the condition holds, its clock moving on as a device's does: the
     * pull-to-refresh header animates by posting itself until its time is up.
     */
    private static void await(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass and what it started finish. */
    private static void settle(long millis) {
        long until = SystemClock.uptimeMillis() + millis;
        await("the screen to settle", () -> SystemClock.uptimeMillis() >= until
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static View row(RecyclerView list, int index) {
        return layout(list).getChildAt(index);
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Whether the server answered such a request after its first `from` log lines. */
    private static boolean requested(int from, String path, String part) {
        List<String> log = Backend.server.getLog();
        for (String line : log.subList(from, log.size())) {
            if (line.contains(" " + path + " ") && line.contains(part) && line.endsWith("-> 0")) {
                return true;
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

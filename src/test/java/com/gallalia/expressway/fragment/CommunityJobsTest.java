/*
 * Tests for the community tab of the main screen, run against a test backend that each test starts
 * fresh. openCommunityTab fixes a location and starts MainActivity. It then opens the trash-talk
 * tab, waits for its two reports, and only after that switches to the wanted tab. Waits go through
 * Backend.await, on laid-out child counts or on server log lines found by requested() from a given
 * offset. The pull-to-refresh header's time is spent by headerBack after each load, so a late
 * reload does not change the rows under an assertion. The chat store's open helper is a static
 * singleton, dropped by reflection after each test and between the two simulated phones.
 */
package com.gallalia.expressway.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.next;
import static support.AppSteps.picture;
import static support.AppSteps.tap;
import static support.AppSteps.text;

import android.app.Activity;
import android.content.Intent;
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
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.main_page.MainActivity;
import com.yuyh.library.imgsel.ImgSelActivity;

import app.chat.store.ChatDatabaseHelper;
import app.chat.store.ChatMessageRepository;
import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import support.AppSteps;
import support.Backend;
import support.Home;
import support.SignIn;

/**
 * The community tab of the main screen: news, reports, nearby riders and chat messages.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /** The header's least loading time (500 ms) and its way back up (1000 ms). */
    private static final long HEADER_BACK_MS = 1500;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend per test keeps the log offsets and seeded data of one test from
        // affecting another.
        Backend.startFresh();
    }

    /** Also drops the chat store's open helper, which otherwise keeps this test's database. */
    @After
    public void tearDown() throws Exception {
        // Some tests never sign in, so logout runs only when a session exists.
        if (UserSession.isLoggedIn()) {
            UserSession.logout();
        }
        Backend.stop();
        Home.reset();
        closeChatStore();
    }

    private static void closeChatStore() throws Exception {
        // The helper's private static "instance" field is read by reflection.
        Field instance = ChatDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((ChatDatabaseHelper) instance.get(null)).close();
            // Clearing the field makes the next use build a new helper, which opens whatever
            // database file then exists.
            instance.set(null, null);
        }
    }

    @Test
    public void recentNewsListsAndOpensDetail() {
        MainActivity main = openCommunityTab(R.id.tab_recent_news).get();
        RecyclerView list = awaitRows(main, R.id.recycle_recent_news, 3);
        // The list goes on to ask for page 2 after the first page arrives.
        Backend.await("page 2", () -> requested(0, "/recentNews/getRecentNewsList", "\"pageindex\":2"));
        Backend.settle(0);
        // After page 2's reply has been handled, the list still has 3 rows, so that page added
        // none.
        assertEquals(3, layout(list).getChildCount());
        assertEquals("冬季行车注意防滑", text(row(list, 0), R.id.tv_recent_news_title));
        reload(list, "/recentNews/getRecentNewsList", 3);

        row(list, 0).performClick();
        ShowTextContentActivity detail = next(ShowTextContentActivity.class);
        // The detail loads asynchronously; the title is empty until the reply arrives.
        Backend.await("detail", () -> text(detail, R.id.tv_news_title).length() > 0);
        assertEquals("冬季行车注意防滑", text(detail, R.id.tv_news_title));
        assertTrue(text(detail, R.id.tv_news_time).endsWith("浏览861次"));
        WebView content = detail.findViewById(R.id.wv_news_content);
        // The article body is put in the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("避免急刹"));
    }

    @Test
    public void writeReportWithPhotosShowsInReports() throws Exception {
        SignIn.as("13800000003");
        picture("road.jpg", 1600, 1200);
        picture("jam.jpg", 320, 240);
        MainActivity main = openCommunityTab(R.id.tab_write_report).get();
        // The address comes from the test location set by openCommunityTab.
        assertEquals("湖北省武汉市武昌区中北路", text(main, R.id.tv_write_report_address));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cg_write_report_type)).getChildAt(0)).getChildAt(2).performClick();

        RecyclerView photos = main.findViewById(R.id.rv_write_Report_picture);
        // The first cell of the photo list opens the image picker.
        row(photos, 0).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, pick).setup().get();
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) pickerRoot.getChildAt(0);
        // The picker's file list is its root's child 0 and its confirm control is child 1.
        // Positions 0 and 1 select two files.
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        pickerRoot.getChildAt(1).performClick();
        // The picker's result is handed back to the main screen as the answer to its request.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The photos are compressed before they show, so the test waits for the adapter to reach 3
        // items.
        Backend.await("compressed photos", () -> photos.getAdapter().getItemCount() == 3);

        ((TextView) main.findViewById(R.id.et_write_report_title)).setText("柏泉段施工占道");
        main.findViewById(R.id.tv_write_report_commit).performClick();
        Backend.await("published", () -> "我要爆料发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The new report joins the two existing reports, making three rows, with the new one
        // first.
        RecyclerView reports = awaitRows(main, R.id.recycle_car_fans_report, 3);
        assertEquals("柏泉段施工占道", text(row(reports, 0), R.id.tv_car_fans_report_title));
        assertEquals("道路施工", text(row(reports, 0), R.id.tv_car_fans_report_type));
        assertEquals("湖北省武汉市武昌区中北路", text(row(reports, 0), R.id.tv_car_fans_report_address));
        // Exactly two successful uploads, one for each chosen photo.
        assertEquals(2, Backend.server.getLog().stream().filter(l -> l.endsWith("POST /upload -> 200")).count());
    }

    @Test
    public void writeReportAsksForLoginTypeAndTitle() throws Exception {
        MainActivity main = openCommunityTab(R.id.tab_write_report).get();
        View commit = main.findViewById(R.id.tv_write_report_commit);
        ((TextView) main.findViewById(R.id.et_write_report_title)).setText("  ");
        commit.performClick();
        // While signed out, commit opens the login page before it checks the type or the title.
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SignIn.as("13800000003");
        commit.performClick();
        // Signed in but with no type chosen, commit shows the type tip.
        assertEquals(main.getString(R.string.write_report_type_tip), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cg_write_report_type)).getChildAt(1)).getChildAt(0).performClick();
        commit.performClick();
        // With a type but a blank title, commit shows the title tip.
        assertEquals(main.getString(R.string.write_report_title_tip), ShadowToast.getTextOfLatestToast());
        Backend.settle(100);
        // None of the refused commits reached the server.
        assertEquals(0, Backend.server.getLog().stream().filter(l -> l.contains("addCyclistsBroke ")).count());
    }

    /** The community screen opened with no fix: the write-report tab gets its own, and the report goes out with it. */
    @Test
    public void writeReportWithoutAnEarlierFixPublishesWithItsOwn() throws Exception {
        SignIn.as("13800000003");
        // Both the cached fix and the test location are cleared, so the main screen starts with no
        // position.
        AmapLocationHelper.getInstance().clearLastLocation();
        AMapLocationClient.clearTestLocation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_trash_talk).performClick();
        Backend.settle(200);
        // A location becomes available only after the screen is up.
        AMapLocationClient.setTestLocation(114.30, 30.60, "武汉市", "武昌区", "中北路", "湖北省武汉市武昌区中北路");
        // The write-report tab gets its own fix here, as the address below shows.
        main.findViewById(R.id.tab_write_report).performClick();
        Backend.settle(200);
        assertEquals("湖北省武汉市武昌区中北路", text(main, R.id.tv_write_report_address));

        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cg_write_report_type)).getChildAt(0)).getChildAt(2).performClick();
        ((TextView) main.findViewById(R.id.et_write_report_title)).setText("中北路口积水");
        main.findViewById(R.id.tv_write_report_commit).performClick();
        Backend.await("published", () -> "我要爆料发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The published report carries the latitude of the late fix.
        assertTrue(Backend.last("/cyclistsBroke/addCyclistsBroke").contains("\"latitude\":30.6"));
    }

    @Test
    public void carFansReportsLikeCommentAndDelete() throws Exception {
        SignIn.as("13800000001");
        MainActivity main = openCommunityTab(R.id.tab_car_fans_report).get();
        RecyclerView list = awaitRows(main, R.id.recycle_car_fans_report, 2);
        assertEquals("滨湖段夜间施工，注意限速60", text(row(list, 0), R.id.tv_car_fans_report_title));
        // Row 0 is another rider's report, so its delete control is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_car_fans_report_delete).getVisibility());

        // A like goes out on the same path as a comment.
        clickAndAwait(row(list, 0).findViewById(R.id.tv_car_fans_report_like), "/cyclistsBroke/addCyclistsBrokeDiscuss");
        assertEquals("1", text(row(list, 0), R.id.tv_car_fans_report_like));
        // The reload shows that the server kept the like. The like list then names the signed-in
        // rider.
        reload(list, "/cyclistsBroke/getCyclistsBrokeMainList", 2);
        assertEquals("1", text(row(list, 0), R.id.tv_car_fans_report_like));
        assertEquals("老司机阿强", text(row(list, 0), R.id.tv_car_fans_report_like_list));
        // A second tap on the same control withdraws the like through cancelThumbUp.
        clickAndAwait(row(list, 0).findViewById(R.id.tv_car_fans_report_like), "/cyclistsBroke/cancelThumbUp");
        reload(list, "/cyclistsBroke/getCyclistsBrokeMainList", 2);
        assertEquals("0", text(row(list, 0), R.id.tv_car_fans_report_like));

        // Opens the comment box for row 1.
        row(list, 1).findViewById(R.id.tv_car_fans_report_discuss).performClick();
        long discussed = Backend.count("/cyclistsBroke/addCyclistsBrokeDiscuss");
        tap(main.findViewById(R.id.sendIv));
        // The comment count stays at 1 after sending an empty box.
        assertEquals("the empty comment sends nothing", "1", text(row(list, 1), R.id.tv_car_fans_report_discuss));
        ((TextView) main.findViewById(R.id.circleEt)).setText("前方已疏通");
        clickAndAwait(main.findViewById(R.id.sendIv), "/cyclistsBroke/addCyclistsBrokeDiscuss");
        assertEquals("2", text(row(list, 1), R.id.tv_car_fans_report_discuss));
        // Exactly one new comment request was sent.
        assertEquals(discussed + 1, Backend.count("/cyclistsBroke/addCyclistsBrokeDiscuss"));
        reload(list, "/cyclistsBroke/getCyclistsBrokeMainList", 2);
        assertEquals("2", text(row(list, 1), R.id.tv_car_fans_report_discuss));

        // Row 1 is the signer's own report, so the delete control is present there.
        row(list, 1).findViewById(R.id.tv_car_fans_report_delete).performClick();
        Backend.await("deleted", () -> "删除附近车友爆料成功！".equals(ShadowToast.getTextOfLatestToast()));
        awaitRows(main, R.id.recycle_car_fans_report, 1);
        assertEquals("滨湖段夜间施工，注意限速60", text(row(list, 0), R.id.tv_car_fans_report_title));
    }

    @Test
    public void nearbyCarFansListAndAskForLogin() throws Exception {
        // Nobody is signed in, which is why tapping a rider below leads to login.
        MainActivity main = openCommunityTab(R.id.tab_nearby_car_fans).get();
        RecyclerView list = awaitRows(main, R.id.recycle_nearby_can_fans, 3);
        // The first page is requested with the longitude of the test fix, 114.30.
        assertTrue(requested(0, "/cyclistsBroke/getNearbyCyclists", "\"longitude\":114.3"));
        Backend.await("page 2", () -> requested(0, "/cyclistsBroke/getNearbyCyclists", "\"pageindex\":2"));
        assertEquals("老司机阿强", text(row(list, 0), R.id.tv_nearby_car_fans_username));
        assertEquals("13.4公里", text(row(list, 0), R.id.tv_nearby_car_fans_distance_desc));

        row(list, 0).performClick();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Driver A writes to B from the nearby list; B's phone (the app's data cleared) gets it when B signs in. */
    @Test
    public void chatMessagesReachTheOtherDriverAndLightDotsUntilRead() throws Exception {
        // Phone A is signed in as the rider shown to B as "夜行货车王".
        SignIn.as("13800000002");
        ActivityController<MainActivity> phoneA = openCommunityTab(R.id.tab_nearby_car_fans);
        RecyclerView riders = awaitRows(phoneA.get(), R.id.recycle_nearby_can_fans, 2);
        // Messages are sent only after the chat client has connected as A.
        Backend.await("chat connection", () -> "13800000002".equals(RongIMClient.getInstance().getCurrentUserId()));
        assertEquals("老司机阿强", text(row(riders, 0), R.id.tv_nearby_car_fans_username));
        row(riders, 0).performClick();
        CarFriendTalkActivity talkA = next(CarFriendTalkActivity.class);
        send(talkA, "你好，前面堵吗？");
        send(talkA, "我在中北路口");
        // A blank message is refused with a toast and not added, so two bubbles remain.
        send(talkA, "  ");
        assertEquals(talkA.getString(R.string.content_empty_notify), ShadowToast.getTextOfLatestToast());
        RecyclerView sent = layout(talkA.findViewById(R.id.rv_talk_list));
        assertEquals(2, sent.getChildCount());
        assertEquals("我在中北路口", text(row(sent, 1), R.id.tv_instant_content));
        // A's main screen goes through its full shutdown before B's session starts.
        phoneA.pause().stop().destroy();

        closeChatStore();
        // Dropping the helper and deleting the database stands in for B's phone with its app data
        // cleared.
        RuntimeEnvironment.getApplication().deleteDatabase("user_chat.db");
        SignIn.as("13800000001");
        ActivityController<MainActivity> controller = openCommunityTab(R.id.tab_nearby_car_fans);
        MainActivity main = controller.get();
        RecyclerView list = awaitRows(main, R.id.recycle_nearby_can_fans, 2);
        assertEquals("夜行货车王", text(row(list, 0), R.id.tv_nearby_car_fans_username));
        // B's unread messages light the dot on both tabs and on the sender's row, but not on the
        // other row.
        assertEquals(View.VISIBLE, dot(main, R.id.tab_trash_talk));
        assertEquals(View.VISIBLE, dot(main, R.id.tab_nearby_car_fans));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_car_fans_item_dot).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_car_fans_item_dot).getVisibility());

        row(list, 0).performClick();
        CarFriendTalkActivity talk = next(CarFriendTalkActivity.class);
        RecyclerView messages = layout(talk.findViewById(R.id.rv_talk_list));
        // Both messages arrive on B's side, in the order they were sent.
        assertEquals(2, messages.getChildCount());
        assertEquals("你好，前面堵吗？", text(row(messages, 0), R.id.tv_instant_content));
        assertEquals("我在中北路口", text(row(messages, 1), R.id.tv_instant_content));
        int seen = Backend.server.getLog().size();
        // Coming back to the main screen reloads page 1 of the nearby list. After the messages
        // have been read, every dot goes out.
        controller.pause().resume();
        Backend.await("reload", () -> requested(seen, "/cyclistsBroke/getNearbyCyclists", "\"pageindex\":1"));
        awaitRows(main, R.id.recycle_nearby_can_fans, 2);
        assertEquals(View.GONE, dot(main, R.id.tab_nearby_car_fans));
        assertEquals(View.GONE, dot(main, R.id.tab_trash_talk));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_car_fans_item_dot).getVisibility());
    }

    /** With the chat connection gone, a message that cannot be sent is taken back and its text left in the box. */
    @Test
    public void aMessageThatCannotBeSentIsTakenBack() throws Exception {
        SignIn.as("13800000002");
        RecyclerView riders = awaitRows(openCommunityTab(R.id.tab_nearby_car_fans).get(), R.id.recycle_nearby_can_fans, 2);
        Field client = RongIMClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        // Nulling the chat client's singleton takes away the chat connection.
        client.set(null, null);
        row(riders, 0).performClick();
        CarFriendTalkActivity talk = next(CarFriendTalkActivity.class);
        send(talk, "你好，前面堵吗？");
        assertEquals(talk.getString(R.string.chat_send_failed), ShadowToast.getTextOfLatestToast());
        // The failed message is taken back: no bubble, text left in the box, nothing stored.
        assertEquals(0, layout(talk.findViewById(R.id.rv_talk_list)).getChildCount());
        assertEquals("你好，前面堵吗？", text(talk, R.id.et_talk_input));
        assertTrue(new ChatMessageRepository(talk).getAllMessages().isEmpty());
    }

    /** Types the text and taps send; then a moment goes by, as it does before the next one is typed. */
    private static void send(CarFriendTalkActivity talk, String text) {
        ((TextView) talk.findViewById(R.id.et_talk_input)).setText(text);
        talk.findViewById(R.id.btn_talk_send).performClick();
        // The 100 ms pause keeps consecutive sends apart.
        Backend.settle(100);
    }

    private static int dot(MainActivity main, int tabId) {
        // Each tab view holds its own dot.
        return main.findViewById(tabId).findViewById(R.id.iv_tab_item_dot).getVisibility();
    }

    private static void clickAndAwait(View view, String path) {
        // Only log lines after this offset count, so an earlier request on the same path does not
        // satisfy the wait.
        int seen = Backend.server.getLog().size();
        view.performClick();
        // An empty part matches any answered request on the path.
        Backend.await(path, () -> requested(seen, path, ""));
    }

    /** A finger pulls the list down: its page 1 comes again from the server. */
    private static void reload(RecyclerView list, String path, int rows) {
        int before = Backend.server.getLog().size();
        View refresh = list;
        // Walks up from the list to its pull-to-refresh frame; the list must sit inside one.
        while (!(refresh instanceof PtrFrameLayout)) {
            refresh = (View) refresh.getParent();
        }
        AppSteps.pull(refresh);
        // Both the page 1 request and the row count must hold, because a reply can arrive before
        // the rows are laid out.
        Backend.await("reload", () -> requested(before, path, "\"pageindex\":1") && layout(list).getChildCount() == rows);
        headerBack();
    }

    private static ActivityController<MainActivity> openCommunityTab(int tabId) {
        // Clearing the cached fix makes the screen take the test location set next.
        AmapLocationHelper.getInstance().clearLastLocation();
        AMapLocationClient.setTestLocation(114.30, 30.60, "武汉市", "武昌区", "中北路", "湖北省武汉市武昌区中北路");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_trash_talk).performClick();
        // The trash-talk tab loads the car-fans reports first; waiting for them means later
        // requests start from a settled screen.
        awaitRows(main, R.id.recycle_car_fans_report, 2);
        main.findViewById(tabId).performClick();
        Backend.settle(200);
        return controller;
    }

    /** Waits for the rows, then for the pull-to-refresh header to go back up (and the rows of a reload begun meanwhile). */
    private static RecyclerView awaitRows(MainActivity main, int listId, int rows) {
        RecyclerView list = main.findViewById(listId);
        Backend.await(rows + " rows", () -> layout(list).getChildCount() == rows);
        // A reload begun during the header's time can replace the rows, so the count is checked
        // again after it.
        headerBack();
        Backend.await(rows + " rows", () -> layout(list).getChildCount() == rows);
        return list;
    }

    /** Lets the header's time pass on the looper's clock (replies arrive meanwhile). */
    private static void headerBack() {
        long until = SystemClock.uptimeMillis() + HEADER_BACK_MS;
        // Backend.await keeps the looper moving until its clock passes the deadline, which is 1500
        // ms later.
        Backend.await("the header to go back up", () -> SystemClock.uptimeMillis() >= until);
    }

    private static View row(RecyclerView list, int index) {
        return layout(list).getChildAt(index);
    }

    private static RecyclerView layout(RecyclerView list) {
        // 4000 px of height lays out every row that these lists hold.
        return AppSteps.layout(list, 1080, 4000);
    }

    /** Whether the server answered such a request after its first `from` log lines. */
    private static boolean requested(int from, String path, String part) {
        List<String> log = Backend.server.getLog();
        for (String line : log.subList(from, log.size())) {
            // Requiring spaces around the path keeps "/a" from matching "/a/b". Only lines ending
            // in "-> 0" count, so a line such as "-> 200" does not.
            if (line.contains(" " + path + " ") && line.contains(part) && line.endsWith("-> 0")) {
                return true;
            }
        }
        return false;
    }
}

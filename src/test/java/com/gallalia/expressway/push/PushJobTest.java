/*
 * Checks the app's push handling on the Application. The app must have started the push service. A
 * delivered client id must be saved in default preferences. Notice messages must become started
 * award notice screens. Each delivery goes through PushManager, then the main looper is idled and
 * the next started activity is read, which consumes it. Whether the app counts as in the
 * foreground depends on ForegroundTracker's started count. That count is zeroed before each test,
 * and after each test the push service is stopped and the session logged out.
 */
package com.gallalia.expressway.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.UserAdviceActivity;
import com.gallalia.expressway.application.ForegroundTracker;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.onedollar.activity.AwardNoticeDlgActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import support.BackendTest;
import support.SignIn;

/**
 * Push: the app starts the push service, keeps the client id the push server gives it and turns its messages into
 * award notices (type 1 always, type 2 once per order and only in the foreground).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest extends BackendTest {

    /**
     * Set before each test; the push service is stopped on this same Application afterwards.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.as("13800000003");
        // The tracker is one per process; screens earlier tests left started would count as this app's.
        Field started = ForegroundTracker.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        started.setInt(ForegroundTracker.getInstance(), 0);
    }

    @After
    public void stopPush() {
        // The push stand-in outlives the app of one test: drop its service.
        PushManager.getInstance().stopService(app);
        UserSession.logout();
    }

    /** The push server sends a notice; answers the screen the app started for it, or null. */
    private Intent deliver(int type, long orderId) {
        // The payload is "notice:" followed by JSON. The goods name is built from the order id, so
        // deliver(1, 900301) carries "Dashcam 900301", and the message id is "m900301".
        String payload = "notice:{\"type\":" + type + ",\"objJson\":{\"orderId\":" + orderId
                + ",\"goodsName\":\"Dashcam " + orderId + "\",\"goodsPic\":\"\",\"luckyNum\":10000003}}";
        assertTrue(PushManager.getInstance().deliverMessage("task", "m" + orderId, payload.getBytes(StandardCharsets.UTF_8)));
        // Runs the work the message posted to the main thread, so any notice screen start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the next started activity also removes it, so each deliver sees only the start
        // its own message caused; it answers null when none happened.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushKeepsClientIdAndShowsAwardNotice() {
        assertEquals(GetPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(PushManager.getInstance().deliverClientId("cid-5e1f0a"));
        assertEquals("cid-5e1f0a", PreferenceManager.getDefaultSharedPreferences(app).getString("push_client_id", null));

        // A started screen makes the app count as foreground for the notices below.
        Robolectric.buildActivity(UserAdviceActivity.class).setup();
        Intent shown = deliver(1, 900301);
        // The notice screen is built from the started intent, so the goods name it shows comes
        // from that intent's extras.
        AwardNoticeDlgActivity notice = Robolectric.buildActivity(AwardNoticeDlgActivity.class, shown).setup().get();
        assertEquals("Dashcam 900301", ((TextView) notice.findViewById(R.id.tv_goods_name)).getText().toString());
        List<FeedbackCmdMessage> receipts = PushManager.getInstance().getSentFeedback();
        // Only the last feedback receipt is checked, the one sent for this message.
        assertEquals("90001", receipts.get(receipts.size() - 1).getActionId());
    }

    @Test
    public void onceOnlyNoticeNeedsForegroundAndAwardWaitsInBackground() {
        ActivityController<UserAdviceActivity> screen = Robolectric.buildActivity(UserAdviceActivity.class).setup();
        assertEquals(AwardNoticeDlgActivity.class.getName(), deliver(2, 900302).getComponent().getClassName());
        // The same order's type 2 notice a second time starts nothing.
        assertNull(deliver(2, 900302));

        // Stopping the only started screen moves the app to the background.
        screen.pause().stop();
        assertNull(deliver(2, 900303));
        // In the background a type 1 notice is not started at once either.
        assertNull(deliver(1, 900304));
        // Moving the looper on by NOTICE_DELAY_MS runs the held type 1 notice; the type 2 one from
        // 900303 never appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GetIntentService.NOTICE_DELAY_MS));
        assertEquals(AwardNoticeDlgActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

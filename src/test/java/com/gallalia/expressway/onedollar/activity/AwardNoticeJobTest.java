/*
 * Checks how a win notice pushed while the app is in front is handled. It must open the award
 * dialog only once per order, and the dialog's button must open that order's details. The notice
 * body is built from the order detail of an order won through WinnerSteps, so the goods name shown
 * matches the backend. Push is restarted before each test and stopped after it. PushHelper and
 * PendingNoticeCache are singletons, so their state would otherwise carry into the next test.
 */
package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.host;
import static support.AppSteps.next;

import android.content.Intent;
import android.os.Looper;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.push.PendingNoticeCache;
import com.gallalia.expressway.push.PushHelper;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import support.FreshBackendTest;
import support.SignIn;

/**
 * The win notice a push brings while the app is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardNoticeJobTest extends FreshBackendTest {

    @Before
    public void startPush() throws Exception {
        // the push service and its notice cache outlive a test: start them afresh
        PushHelper.getInstance().stopPush(RuntimeEnvironment.getApplication());
        PushHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // Clearing the cached notices lets a notice for an order seen in an earlier test pop up
        // again.
        PendingNoticeCache.getInstance().getNotices().clear();
    }

    @After
    public void stopPush() {
        PushHelper.getInstance().stopPush(RuntimeEnvironment.getApplication());
    }

    @Test
    public void winNoticePopsUpOnceAndLeadsToTheOrder() throws Exception {
        UserProfile u = SignIn.as("13800000002");
        long orderId = WinnerSteps.wonOrder(u);
        JsonObject order = SignIn.post(u, "/order/orderDetail", "orderId", orderId).getAsJsonObject();
        JsonObject goods = order.getAsJsonObject("orderDetailForGoodsInfoVo");
        JsonObject notice = new JsonObject();
        notice.addProperty("orderId", orderId);
        notice.addProperty("goodsName", goods.get("goodsName").getAsString());
        notice.addProperty("goodsPic", goods.get("goodsPic").getAsString());
        notice.addProperty("luckyNum", order.getAsJsonObject("orderDetailForWinningVo").get("luckyNum").getAsLong());
        notice.addProperty("userAccount", u.userAccount);
        // The payload is the text award: followed by a JSON object whose type is 2 and whose
        // objJson holds the notice fields built above.
        byte[] payload = ("award:{\"type\":2,\"objJson\":" + notice + "}").getBytes(StandardCharsets.UTF_8);

        host(); // the app is in front
        // Delivery posts work to the main thread, so the looper is idled before the started
        // activity is read.
        PushManager.getInstance().deliverMessage("t1", "m1", payload);
        shadowOf(Looper.getMainLooper()).idle();
        AwardNoticeDlgActivity dialog = next(AwardNoticeDlgActivity.class);
        assertEquals("高清行车记录仪", dialog.mGoodsNameTv.getText().toString());

        // the same order's notice again: no second pop-up
        PushManager.getInstance().deliverMessage("t1", "m2", payload);
        shadowOf(Looper.getMainLooper()).idle();
        // The second delivery has a new message id but the same order, so no activity is started
        // this time.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(dialog.findViewById(R.id.tv_go));
        // The navigation is read from the dialog's shadow and must carry the same order id as the
        // notice.
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getLongExtra("extra_key_order_id", -1));
    }
}

/*
 * Follows the delivery tracking of a won order. The screen is first opened before any address is
 * set, and it hides itself after a single logistics request. It is opened again after the address
 * is changed through the API, and then it lists the traces. Moving the server clock forward and
 * pulling to refresh reloads the traces, which grow from one entry to four.
 */
package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static support.AppSteps.host;
import static support.AppSteps.next;
import static support.AppSteps.pull;

import android.view.View;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.FreshBackendTest;
import support.SignIn;

/**
 * Tracking the delivery of a won order.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressJobTest extends FreshBackendTest {

    /**
     * Reads the station text of a bound trace row, so the row must already be laid out.
     */
    private static String station(OrderExpressActivity e, int row) {
        return ((TextView) WinnerSteps.row(e.mRecyclerView, row).findViewById(R.id.tv_acceptstattion)).getText().toString();
    }

    @Test
    public void tracesFollowTheDeliveryOnPull() throws Exception {
        UserProfile u = SignIn.as("13800000002");
        long orderId = WinnerSteps.wonOrder(u);
        OrderExpressActivity.start(host(), orderId, "/files/g69001.jpg");
        OrderExpressActivity none = next(OrderExpressActivity.class);
        // no address given yet: nothing is on its way
        Backend.await("refused", () -> Backend.count("/order/LogisticsInfo") == 1);
        Backend.await("hidden", () -> none.mRootView.getVisibility() == View.GONE);

        SignIn.post(u, "/order/ChangeOrderAddress", "orderId", orderId, "consigneeName", "李四",
                "consigneePhone", "13900000002", "province", "湖北省", "city", "鄂州市", "address", "友谊大道1号");
        OrderExpressActivity.start(host(), orderId, "/files/g69001.jpg");
        OrderExpressActivity e = next(OrderExpressActivity.class);
        Backend.await("traces", () -> e.mRecyclerView.getDataAdapter().getDataItemCount() == 1);
        assertEquals("物流公司：顺丰速运", e.mCompanyNameTv.getText().toString());
        assertEquals("运单编号：SF" + orderId, e.mLogisticsNumTv.getText().toString());
        assertEquals("订单已提交，等待揽件", station(e, 0));

        // 49 hours at 3,600,000 ms each. The four traces expected after the pull depend on this
        // much server time having passed since the address was set.
        Backend.server.advanceClock(49 * 3_600_000L);
        pull(e.mRefreshLayout);
        Backend.await("delivered", () -> e.mRecyclerView.getDataAdapter().getDataItemCount() == 4);
        assertEquals("快件已签收，签收人：李四", station(e, 3));
    }
}

/*
 * Runs the won-order detail screen against a backend that starts fresh for each test. Before each
 * test a user signs in and the id of their won order is fetched. Each test then opens the detail
 * screen for that id through openDetail. One test follows the lucky numbers from the short line to
 * the full grid screen. The other gives the order an address, changes it, then moves the backend
 * clock on and checks that the address row no longer opens anything. Address picks go through the
 * address list screen, whose result pickAddress hands back to the detail screen by hand.
 */
package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.host;
import static support.AppSteps.next;

import android.view.View;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.FreshBackendTest;
import support.SignIn;

/**
 * A won order's detail, its lucky numbers, and giving and changing its address.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest extends FreshBackendTest {

    /**
     * Set in winOrder before each test. Each test uses it to seed addresses for the same user who
     * owns orderId.
     */
    private UserProfile winner;
    private long orderId;

    @Before
    public void winOrder() throws Exception {
        // 13800000002 won the first period of the dash camera with 6 shares
        winner = SignIn.as("13800000002");
        // wonOrder takes the first order of the user's grabStatus 2 list, so the seed must give
        // this user a won order.
        orderId = WinnerSteps.wonOrder(winner);
    }

    private OrderDetailActivity openDetail() {
        OrderDetailActivity.start(host(), orderId);
        OrderDetailActivity d = next(OrderDetailActivity.class);
        // The screen's fields are read only after its root view turns visible, which the tests
        // take as the sign that the order detail has arrived.
        Backend.await("order detail", () -> d.mRootView.getVisibility() == View.VISIBLE);
        return d;
    }

    @Test
    public void seeMoreListsAllLuckyNumbersOfTheOrder() throws Exception {
        OrderDetailActivity d = openDetail();
        // Only three numbers, each followed by a space, show here, though the order holds six
        // shares; the full set is on the next screen.
        assertEquals("10000005 10000006 10000007 ", d.mOrderLuckNumTv.getText().toString());

        click(d.mLuckNumSeeMoreTv);
        LuckyNumDetailActivity n = next(LuckyNumDetailActivity.class);
        // Six grid entries, one per share bought.
        assertEquals(6, n.mGridView.getAdapter().getCount());
        assertEquals("您本期共有6个号码", n.mLuckyNumDesTv.getText().toString());
        assertEquals("高清行车记录仪", n.mGoodsNameTv.getText().toString());
        assertEquals("期号：1", n.mPeriodsNumTv.getText().toString());
    }

    /**
     * opener is whichever view starts the address list: the add row before an address exists, the
     * address view after. The list screen must finish on mNewTv, or returnResult throws.
     */
    private void pickAddress(OrderDetailActivity d, View opener, int row) throws Exception {
        click(opener);
        UserAddressActivity list = next(UserAddressActivity.class);
        // Ticking a row before both seeded addresses are listed could hit a missing view holder.
        Backend.await("addresses", () -> list.mRecyclerView.getDataAdapter().getDataItemCount() == 2);
        click(WinnerSteps.row(list.mRecyclerView, row).findViewById(R.id.cb_select));
        click(list.mNewTv);
        WinnerSteps.returnResult(d, list);
    }

    @Test
    public void wonOrderGetsItsAddressAndChangesItUntilShipped() throws Exception {
        // The first address is saved as default (1) and the second is not (0).
        WinnerSteps.address(winner, "张三", "13900000001", "武汉市", 1);
        WinnerSteps.address(winner, "李四", "13900000002", "鄂州市", 0);
        OrderDetailActivity d = openDetail();
        // the saved addresses come in their own reply, which decides the page the address row opens
        Backend.await("address list", () -> Backend.count("/userAddress/list") > 0);
        // Lets the address list reply land so the visibility checks below see its effect.
        Backend.settle(200);
        assertEquals("已中奖", d.mOrderStatusTv.getText().toString());
        assertEquals(View.VISIBLE, d.mAddAddrTv.getVisibility());
        assertEquals(View.GONE, d.mAddressView.getVisibility());

        // Row 1 is the non-default address, as the consignee check below shows.
        pickAddress(d, d.mAddAddrTv, 1);
        Backend.await("address shown", () -> d.mAddressView.getVisibility() == View.VISIBLE);
        assertEquals("李四", d.mConsigneeNameTv.getText().toString());
        // The shown address joins province, city, area and street: "湖北省" + "鄂州市" + "" + "友谊大道1号".
        assertEquals("湖北省鄂州市友谊大道1号", d.mAddressTv.getText().toString());
        assertEquals(View.GONE, d.mAddAddrTv.getVisibility());

        pickAddress(d, d.mAddressView, 0);
        Backend.await("address changed", () -> "张三".equals(d.mConsigneeNameTv.getText().toString()));
        // Two calls, one for giving the address and one for changing it, so giving one also goes
        // through the change endpoint.
        assertEquals(2, Backend.count("/order/ChangeOrderAddress"));

        // picked up by the courier an hour later: the address is fixed
        Backend.server.advanceClock(3_600_001);
        // A newly opened screen reloads the order after the clock moved; the old one would still
        // show the earlier state.
        OrderDetailActivity shipped = openDetail();
        assertEquals(View.GONE, shipped.mGoIv.getVisibility());
        click(shipped.mAddressView);
        assertNull(shadowOf(shipped).getNextStartedActivity());
    }
}

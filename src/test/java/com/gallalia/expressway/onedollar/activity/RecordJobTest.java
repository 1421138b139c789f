/*
 * Opens the records screen signed out and then signed in. Signed out, the screen must finish at
 * once and start the login page. Signed in, tab clicks a tab in the tab strip and takes that tab's
 * fragment's list. It then waits until the list holds exactly the expected number of rows. The
 * second test adds 21 orders so that the joined list spans two pages. It scrolls to the end to
 * fetch the next page and gives the won order an address from its row. It then checks that the
 * address reaches the backend exactly once and is stored on the order.
 */
package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.host;
import static support.AppSteps.next;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Backend;
import support.FreshBackendTest;
import support.SignIn;

/**
 * My records (joined orders, won orders, my order shows), which needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest extends FreshBackendTest {

    /**
     * The screen is started from the host activity, and next returns the instance that start
     * produced.
     */
    private static OneDollarRecordActivity openRecords() {
        Activity host = host();
        host.startActivity(new Intent(host, OneDollarRecordActivity.class));
        return next(OneDollarRecordActivity.class);
    }

    /** Clicks the tab and answers its list once it holds this many rows. */
    private static PagingRecyclerView tab(OneDollarRecordActivity r, int index, int rows) throws Exception {
        // The tab layout's first child holds the tab views in order, so index picks the tab to
        // click.
        click(((ViewGroup) r.mTabLayout.getChildAt(0)).getChildAt(index));
        // This relies on the fragment manager listing the tab fragments in tab order.
        Fragment f = r.getSupportFragmentManager().getFragments().get(index);
        PagingRecyclerView list = (PagingRecyclerView) f.getView().findViewById(R.id.rv_content);
        // The wait is for an exact count, so a list that loads more rows than expected times out
        // rather than passing.
        Backend.await("tab " + index, () -> list.getDataAdapter().getDataItemCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutRecordsOpenTheLoginAndCloseSignedInListOrdersWinsAndShows() throws Exception {
        // Signed out, the screen is already finishing right after it starts.
        assertTrue(openRecords().isFinishing());
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        SignIn.as("13800000002");
        OneDollarRecordActivity r = openRecords();
        PagingRecyclerView joined = tab(r, 0, 2);
        // Row 0 is an order still being drawn and row 1 the won one.
        assertEquals("正在揭晓", text(WinnerSteps.row(joined, 0), R.id.tv_order_status));
        View won = WinnerSteps.row(joined, 1);
        assertEquals("已中奖", text(won, R.id.tv_order_status));
        assertEquals(View.VISIBLE, won.findViewById(R.id.tv_add_address).getVisibility());
        // With no saved address the won row invites adding one. Compare "选择收货地址" in the next test,
        // where addresses exist.
        assertEquals("添加收货地址", text(won, R.id.tv_add_address));

        PagingRecyclerView wins = tab(r, 1, 1);
        assertEquals("高清行车记录仪", text(WinnerSteps.row(wins, 0), R.id.tv_goods_name));
        PagingRecyclerView shows = tab(r, 2, 1);
        assertEquals("一块钱中了记录仪，画质很清楚！", text(WinnerSteps.row(shows, 0), R.id.tv_evaluatecontent));
    }

    @Test
    public void secondPageFollowsTheFirstAndAnAddressIsGivenOnce() throws Exception {
        UserProfile u = SignIn.as("13800000002");
        // 21 new orders plus the user's two seeded ones give the 23 rows checked below.
        for (int i = 0; i < 21; i++) {
            WinnerSteps.order(u, 69002, 1, 1);
        }
        WinnerSteps.address(u, "张三", "13900000001", "武汉市", 1);
        WinnerSteps.address(u, "李四", "13900000002", "鄂州市", 0);
        OneDollarRecordActivity r = openRecords();

        PagingRecyclerView joined = tab(r, 0, 20);
        WinnerSteps.scrollToEnd(joined);
        // The request count alone does not mean the rows are in, so the settle that follows gives
        // the reply time before the total is checked.
        Backend.await("page 2", () -> Backend.count("/order/myorderlist") >= 3);
        Backend.settle(300);
        // The first page held 20 rows, so the second page added the remaining 3.
        assertEquals(23, joined.getDataAdapter().getDataItemCount());

        // The won order sits last, at position 22, so it came in with the second page; the address
        // step is tested on a row from that page.
        View won = WinnerSteps.row(joined, 22);
        assertEquals("选择收货地址", text(won, R.id.tv_add_address));
        click(won.findViewById(R.id.tv_add_address));
        UserAddressActivity list = next(UserAddressActivity.class);
        Backend.await("addresses", () -> list.mRecyclerView.getDataAdapter().getDataItemCount() == 2);
        click(WinnerSteps.row(list.mRecyclerView, 1).findViewById(R.id.cb_select));
        click(list.mNewTv);
        // The address list was started for a result by the records screen itself, so the result
        // goes back to r.
        WinnerSteps.returnResult(r, list);

        Backend.await("address given", () -> Backend.count("/order/ChangeOrderAddress") >= 1);
        Backend.settle(500);
        // Still one after waiting, so the address was not sent twice.
        assertEquals(1, Backend.count("/order/ChangeOrderAddress"));
        // The backend's order detail confirms the picked non-default address is now stored on the
        // won order.
        assertEquals("李四", SignIn.post(u, "/order/orderDetail", "orderId", WinnerSteps.wonOrder(u))
                .getAsJsonObject().get("consigneeName").getAsString());
    }
}

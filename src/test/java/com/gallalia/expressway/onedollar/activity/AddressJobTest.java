package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.onedollar.model.UserAddressItem;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;

/**
 * Jobs 16 and 17: the address list (default, delete, edit, select) and adding or editing an address
 * with the area picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

    private UserProfile user;

    @Before
    public void startBackend() throws Exception {
        WinnerSteps.startBackend();
        user = WinnerSteps.appLogin("13800000003");
    }

    @After
    public void stopBackend() {
        WinnerSteps.stopBackend();
    }

    private UserAddressActivity openList(Activity host, int type, long orderId, int rows) {
        UserAddressActivity.start(host, type, orderId);
        UserAddressActivity list = WinnerSteps.openStarted(UserAddressActivity.class);
        awaitRows(list, rows);
        return list;
    }

    private static void awaitRows(UserAddressActivity list, int rows) {
        Backend.await(rows + " addresses", () -> list.mRecyclerView.getDataAdapter().getDataItemCount() == rows);
    }

    private static String name(UserAddressActivity list, int row) {
        return ((TextView) WinnerSteps.row(list.mRecyclerView, row).findViewById(R.id.tv_name)).getText().toString();
    }

    private JsonArray saved() throws Exception {
        return WinnerSteps.call(user.token, "/userAddress/list").getAsJsonArray();
    }

    @Test
    public void defaultMovesDeleteAndEditKeepTheList() throws Exception {
        WinnerSteps.address(user, "张三", "13900000001", "武汉市", 1);
        WinnerSteps.address(user, "李四", "13900000002", "鄂州市", 0);
        WinnerSteps.address(user, "王五", "13900000003", "武汉市", 0);
        Activity host = WinnerSteps.host();
        UserAddressActivity list = openList(host, 1, -1, 3);
        assertEquals(View.GONE, WinnerSteps.row(list.mRecyclerView, 0).findViewById(R.id.cb_select).getVisibility());

        WinnerSteps.click(WinnerSteps.row(list.mRecyclerView, 1).findViewById(R.id.cb_default));
        Backend.await("default moved", () -> "李四".equals(name(list, 0)));
        Backend.settle(500);
        WinnerSteps.layOut(list.mRecyclerView);
        Backend.settle(500);
        assertEquals(1, WinnerSteps.posts("/userAddress/update"));
        assertEquals("李四", saved().get(0).getAsJsonObject().get("consigneeName").getAsString());
        assertEquals(1, saved().get(0).getAsJsonObject().get("isDefault").getAsInt());

        WinnerSteps.click(WinnerSteps.row(list.mRecyclerView, 2).findViewById(R.id.tv_delete));
        awaitRows(list, 2);
        assertEquals(2, saved().size());

        WinnerSteps.click(WinnerSteps.row(list.mRecyclerView, 1).findViewById(R.id.tv_edit));
        UserAddressBuildActivity edit = WinnerSteps.openStarted(UserAddressBuildActivity.class);
        assertEquals("张三", edit.mConsigneeNameEt.getText().toString());
        edit.mConsigneePhoneEt.setText("13700000009");
        WinnerSteps.click(edit.findViewById(R.id.tv_new));
        Backend.await("edited", edit::isFinishing);
        WinnerSteps.returnResult(list, edit);
        Backend.await("list reloaded", () -> "13700000009".equals(((TextView) WinnerSteps.row(list.mRecyclerView, 1)
                .findViewById(R.id.tv_phone_num)).getText().toString()));
    }

    @Test
    public void selectionReturnsTheLastPickedAddress() throws Exception {
        WinnerSteps.address(user, "张三", "13900000001", "武汉市", 1);
        WinnerSteps.address(user, "李四", "13900000002", "鄂州市", 0);
        UserAddressActivity list = openList(WinnerSteps.host(), 2, 900003, 2);
        WinnerSteps.click(list.mNewTv);
        assertEquals(false, list.isFinishing());

        WinnerSteps.click(WinnerSteps.row(list.mRecyclerView, 1).findViewById(R.id.cb_select));
        Backend.settle(200);
        WinnerSteps.click(WinnerSteps.row(list.mRecyclerView, 0).findViewById(R.id.cb_select));
        Backend.settle(200);
        WinnerSteps.layOut(list.mRecyclerView);
        WinnerSteps.click(list.mNewTv);
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("张三", ((UserAddressItem) result.getSerializableExtra("extra_key_result")).consigneeName);
        assertEquals(900003, result.getLongExtra("extra_key_result_order_id", -1));
    }
}

/*
 * Exercises a signed-in user's address book against a backend that is reset for each test. Rows
 * come from addresses seeded through WinnerSteps. Each change made on screen is checked twice:
 * once in the rows and once in what /userAddress/list returns. Each test opens the list through
 * openList, which waits for the expected row count, and then drives rows, the edit screen and the
 * area picker by clicks. Results from the edit screen reach the list only through
 * WinnerSteps.returnResult, so every save is followed by that call and a wait for the reload.
 */
package com.gallalia.expressway.onedollar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.host;
import static support.AppSteps.next;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.onedollar.model.UserAddressItem;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Backend;
import support.FreshBackendTest;
import support.SignIn;

/**
 * The address list (default, delete, edit, select) and adding or editing an address
 * with the area picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest extends FreshBackendTest {

    /**
     * The account signed in before each test. saved() posts as this user to read the server's copy
     * of the addresses.
     */
    private UserProfile user;

    @Before
    public void signIn() throws Exception {
        user = SignIn.as("13800000003");
    }

    /**
     * Starts the list with a type and an order id (-1 when no order is involved) and takes the
     * activity that start launched. It blocks until the expected number of addresses is bound, so
     * callers can read rows at once.
     */
    private UserAddressActivity openList(Activity host, int type, long orderId, int rows) {
        UserAddressActivity.start(host, type, orderId);
        UserAddressActivity list = next(UserAddressActivity.class);
        awaitRows(list, rows);
        return list;
    }

    private static void awaitRows(UserAddressActivity list, int rows) {
        // Counts data items only, so any header or footer views in the adapter do not affect the
        // wait. With rows 0, the condition may already hold before any load completes.
        Backend.await(rows + " addresses", () -> list.mRecyclerView.getDataAdapter().getDataItemCount() == rows);
    }

    private static String name(UserAddressActivity list, int row) {
        return ((TextView) WinnerSteps.row(list.mRecyclerView, row).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Each call is a new request, so it reflects the server's state after the changes that were
     * awaited before it.
     */
    private JsonArray saved() throws Exception {
        return SignIn.post(user, "/userAddress/list").getAsJsonArray();
    }

    @Test
    public void defaultMovesDeleteAndEditKeepTheList() throws Exception {
        // The first address is seeded as the default (last argument 1) and the other two are not.
        // With type 1, the first row's select checkbox is hidden, as the assertion below checks.
        WinnerSteps.address(user, "张三", "13900000001", "武汉市", 1);
        WinnerSteps.address(user, "李四", "13900000002", "鄂州市", 0);
        WinnerSteps.address(user, "王五", "13900000003", "武汉市", 0);
        UserAddressActivity list = openList(host(), 1, -1, 3);
        assertEquals(View.GONE, WinnerSteps.row(list.mRecyclerView, 0).findViewById(R.id.cb_select).getVisibility());

        // Making the second row the default moves it to the top. The wait ends when row 0 shows
        // that row's name.
        click(WinnerSteps.row(list.mRecyclerView, 1).findViewById(R.id.cb_default));
        Backend.await("default moved", () -> "李四".equals(name(list, 0)));
        // The settles around the re-layout let any further requests and rebinding finish. This
        // makes the count of exactly one update call stable rather than a mid-flight reading.
        Backend.settle(500);
        WinnerSteps.layOut(list.mRecyclerView);
        Backend.settle(500);
        assertEquals(1, Backend.count("/userAddress/update"));
        assertEquals("李四", saved().get(0).getAsJsonObject().get("consigneeName").getAsString());
        assertEquals(1, saved().get(0).getAsJsonObject().get("isDefault").getAsInt());

        // Deleting the third row must leave two rows on screen and two addresses on the server.
        click(WinnerSteps.row(list.mRecyclerView, 2).findViewById(R.id.tv_delete));
        awaitRows(list, 2);
        assertEquals(2, saved().size());

        // At this point row 1 holds the first seeded address, as the edit screen's prefilled name
        // confirms. Only the phone number changes before saving.
        click(WinnerSteps.row(list.mRecyclerView, 1).findViewById(R.id.tv_edit));
        UserAddressBuildActivity edit = next(UserAddressBuildActivity.class);
        assertEquals("张三", edit.mConsigneeNameEt.getText().toString());
        edit.mConsigneePhoneEt.setText("13700000009");
        click(edit.findViewById(R.id.tv_new));
        // Saving finishes the edit screen. returnResult then hands its result to the list, which
        // reloads and shows the new phone number in the same row.
        Backend.await("edited", edit::isFinishing);
        WinnerSteps.returnResult(list, edit);
        Backend.await("list reloaded", () -> "13700000009".equals(((TextView) WinnerSteps.row(list.mRecyclerView, 1)
                .findViewById(R.id.tv_phone_num)).getText().toString()));
    }

    @Test
    public void selectionReturnsTheLastPickedAddress() throws Exception {
        WinnerSteps.address(user, "张三", "13900000001", "武汉市", 1);
        WinnerSteps.address(user, "李四", "13900000002", "鄂州市", 0);
        // for the user's order on the second period of the dash camera (from the seed)
        UserAddressActivity list = openList(host(), 2, 900003, 2);
        // With type 2, clicking mNewTv before any row is chosen must leave the list open.
        click(list.mNewTv);
        assertFalse(list.isFinishing());

        // Picking row 1 and then row 0 must leave only the last pick in the result.
        click(WinnerSteps.row(list.mRecyclerView, 1).findViewById(R.id.cb_select));
        click(WinnerSteps.row(list.mRecyclerView, 0).findViewById(R.id.cb_select));
        // Re-lays the list so the rebound rows reflect the changed selection before confirming.
        WinnerSteps.layOut(list.mRecyclerView);
        click(list.mNewTv);
        // The result carries the chosen UserAddressItem and echoes back the order id given to
        // openList.
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("张三", ((UserAddressItem) result.getSerializableExtra("extra_key_result")).consigneeName);
        assertEquals(900003, result.getLongExtra("extra_key_result_order_id", -1));
    }

    /** Clicks the area of this name once the picker's list shows it. */
    private static void pickArea(ListView areas, String name) {
        // Each level's names appear only after that level loads, so the click waits for the name
        // first. performItemClick with a null view uses only the position.
        Backend.await(name, () -> indexOf(areas, name) >= 0);
        areas.performItemClick(null, indexOf(areas, name), 0);
    }

    /**
     * Scans the adapter and compares each item with the name by equals. It returns -1 when the
     * name is absent, which keeps pickArea waiting.
     */
    private static int indexOf(ListView areas, String name) {
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (name.equals(areas.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    @Test
    public void firstAddressIsAddedWithItsAreaPickedLevelByLevel() throws Exception {
        // Opens an empty list (0 rows), so the add screen is reached through mNewTv.
        UserAddressActivity list = openList(host(), 1, -1, 0);
        click(list.mNewTv);
        UserAddressBuildActivity add = next(UserAddressBuildActivity.class);
        // the first address must be the default one
        assertTrue(add.mDefaultSw.isChecked());
        assertFalse(add.mDefaultSw.isEnabled());

        click(add.findViewById(R.id.ll_area));
        // the popup holds the picker: its level tabs over its list
        ViewGroup popup = (ViewGroup) shadowOf(add.getApplication()).getLatestPopupWindow().getContentView();
        // The picker's list is the second child of the popup's first child. Picking province, city
        // and district in turn fills the area text with all three names joined.
        ListView areas = (ListView) ((ViewGroup) popup.getChildAt(0)).getChildAt(1);
        pickArea(areas, "湖北省");
        pickArea(areas, "武汉市");
        pickArea(areas, "武昌区");
        assertEquals("湖北省武汉市武昌区", add.mAreaTv.getText().toString());

        add.mConsigneePhoneEt.setText("13900000005");
        add.mAddressEt.setText("中南路99号");
        click(add.findViewById(R.id.tv_new));
        // The name is still empty, so saving is refused with a toast and no insert request reaches
        // the server.
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.count("/userAddress/insert"));

        add.mConsigneeNameEt.setText("赵六");
        click(add.findViewById(R.id.tv_new));
        Backend.await("saved", add::isFinishing);
        WinnerSteps.returnResult(list, add);
        // After the result is returned, the list reloads and shows area and street joined. The
        // server stores the address as the default because it is the first one.
        awaitRows(list, 1);
        assertEquals("湖北省武汉市武昌区中南路99号", ((TextView) WinnerSteps.row(list.mRecyclerView, 0)
                .findViewById(R.id.tv_address)).getText().toString());
        assertEquals(1, saved().get(0).getAsJsonObject().get("isDefault").getAsInt());
    }
}

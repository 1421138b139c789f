/*
 * Covers ServiceAreaActivity and its four tab fragments. open starts the screen for one service
 * area with a two-area route, and the helpers find each tab's fragment, lay out its list and pull
 * out the nearby-area rows. Tab lists load from the server as tabs are selected, and the gas,
 * parking and repair tabs get nearby-area rows only when a location fix exists, so the first test
 * sets a test fix before opening and the second clears state with Home.reset. The helpers read
 * live views, so each wait checks the current list again until the loaded data shows.
 */
package com.gallalia.expressway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.host;
import static support.AppSteps.layout;
import static support.AppSteps.next;
import static support.AppSteps.text;
import static support.AppSteps.texts;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import com.gallalia.expressway.fragment.ServiceAreaAutoRepairFragment;
import com.gallalia.expressway.fragment.ServiceAreaFragment;
import com.gallalia.expressway.fragment.ServiceAreaGasStationFragment;
import com.gallalia.expressway.fragment.ServiceAreaParkingLotFragment;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.model.ServiceDistrictItem;
import com.gallalia.expressway.model.ServiceNearByItem;
import com.gallalia.expressway.ui.recyclerview.BaseListAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import support.Backend;
import support.BackendTest;
import support.Home;

/**
 * Service area: the food, gas, parking and repair tabs, the nearby sections of a route, the banner
 * and the rescue button.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAreaJobTest extends BackendTest {

    /**
     * The route passed to the screen holds area ids 104 and 101 with no other fields set; the
     * nearby sections show these two areas.
     */
    private static ArrayList<ServiceDistrictItem> route() {
        ArrayList<ServiceDistrictItem> list = new ArrayList<>();
        for (int id : new int[]{104, 101}) {
            ServiceDistrictItem item = new ServiceDistrictItem();
            item.id = id;
            list.add(item);
        }
        return list;
    }

    /**
     * tab chooses the tab shown first, from 0 for food to 3 for repair, in the same order as TABS.
     */
    private static ServiceAreaActivity open(int tab) {
        ServiceAreaActivity.start(host(), "青山湖服务区", 101, route(), "武汉", "鄂州", tab);
        return next(ServiceAreaActivity.class);
    }

    /**
     * Index i holds the fragment class of tab i; fragment() uses it to find that tab's fragment.
     */
    private static final Class<?>[] TABS = {ServiceAreaFragment.class, ServiceAreaGasStationFragment.class,
            ServiceAreaParkingLotFragment.class, ServiceAreaAutoRepairFragment.class};

    /**
     * Returns the last fragment of the tab's class that the manager holds, or null if that tab has
     * not been created yet, in which case the caller fails on getView.
     */
    private static Fragment fragment(ServiceAreaActivity a, int tab) {
        Fragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(x)) f = x;
        }
        return f;
    }

    /**
     * Views added straight to the window manager rather than to the activity layout; the rescue
     * button is among them.
     */
    private static List<View> floating(ServiceAreaActivity a) {
        return ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Each call lays the list out again at 1080x4000, tall enough that every row the test asserts
     * on has a view holder.
     */
    private static RecyclerView list(ServiceAreaActivity a, int tab) {
        return layout(fragment(a, tab).getView().findViewById(R.id.rv_item_service_area), 1080, 4000);
    }

    /**
     * Keeps only the nearby-area rows; the adapter's item list also holds rows of other types.
     */
    private static List<ServiceNearByItem> nearby(RecyclerView rv) {
        List<ServiceNearByItem> out = new ArrayList<>();
        for (Object o : ((BaseListAdapter<?, ?>) rv.getAdapter()).getItems()) {
            if (o instanceof ServiceNearByItem) out.add((ServiceNearByItem) o);
        }
        return out;
    }

    @Test
    public void browsesTabsWithNearbyAreasAndCallsRescue() {
        // a fix near 青山湖 (101), some 40 km from 梁子湖 (104), as the home map leaves it
        AMapLocationClient.setTestLocation(114.450, 30.615, "武汉市", "青山区", "和平大道", "湖北省武汉市青山区和平大道");
        AmapLocationHelper.getInstance().startLocation();
        // Waiting for the helper's last location ensures a fix exists before the screen asks for
        // nearby areas.
        Backend.await("fix", () -> AmapLocationHelper.getInstance().getLastLocation() != null);

        ServiceAreaActivity a = open(0);
        Backend.await("shops", () -> list(a, 0).getAdapter().getItemCount() == 2);
        // No request may still be pending once both shops show.
        assertEquals(0, a.getPendingRequestCount());
        View bar = a.getSupportActionBar().getCustomView();
        assertEquals("青山湖服务区", text(bar, R.id.titleTv));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.banner_viewPager)).getAdapter().getCount());

        // a row that scrolls away and comes back for 青山快餐, which gives no price, shows none
        RecyclerView.ViewHolder recycled = list(a, 0).findViewHolderForAdapterPosition(0);
        assertEquals("人均：¥18", text(recycled.itemView, R.id.tv_item_service_area_avg_price));
        // Rebinding row 0's holder with row 1's data checks that the price text is cleared rather
        // than left over from the shop bound before.
        list(a, 0).getAdapter().bindViewHolder(recycled, 1);
        assertEquals("", text(recycled.itemView, R.id.tv_item_service_area_avg_price));
        list(a, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id extra must be that of the tapped row 1.
        assertEquals(1012, shop.getIntExtra(ShopDetailActivity.SHOP_ID_KEY, 0));

        TabLayout tabs = a.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        Backend.await("gas nearby", () -> nearby(list(a, 1)).size() == 2);
        assertEquals("青山湖服务区", nearby(list(a, 1)).get(0).name);
        assertEquals("梁子湖服务区", nearby(list(a, 1)).get(1).name);
        // The distance is the server's formatted string and is compared as given.
        assertEquals("43.4公里", nearby(list(a, 1)).get(1).distance);
        // The section header joins the start and end names passed to open with a dash.
        assertTrue(texts(list(a, 1)).contains("武汉-鄂州附近加油站|"));
        tabs.getTabAt(2).select();
        Backend.await("parking nearby", () -> nearby(list(a, 2)).size() == 2);
        tabs.getTabAt(3).select();
        Backend.await("repair nearby", () -> nearby(list(a, 3)).size() == 2);

        // the rescue button floats over the repair tab; a tap asks, then calls 12122
        List<View> windows = floating(a);
        // The rescue button is the last view added to the window, over the repair tab.
        windows.get(windows.size() - 1).performClick();
        // btn_right confirms the dialog; the call intent is started only after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12122", call.getDataString());

        // the bar's back arrow closes the screen
        bar.findViewById(R.id.backBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutFixGasTabLeavesFoodRefreshWorking() {
        // Starts without the fix set in the other test, so the gas tab has no nearby rows to add.
        Home.reset();
        ServiceAreaActivity a = open(0);
        Backend.await("shops", () -> list(a, 0).getAdapter().getItemCount() == 2);
        TabLayout tabs = a.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        // More than one item means the gas prices arrived; the nearby rows must still be empty.
        Backend.await("gas prices", () -> list(a, 1).getAdapter().getItemCount() > 1);
        assertTrue(nearby(list(a, 1)).isEmpty());

        // back on food, the user pulls the list down: it reloads and the spinner stops
        tabs.getTabAt(0).select();
        PtrFrameLayout ptr = fragment(a, 0).getView().findViewById(R.id.ptr_item_service_area_header);
        // autoRefresh starts the pull-to-refresh as a drag would; the wait needs both the spinner
        // stopped and the two shops back.
        ptr.autoRefresh();
        Backend.await("shops again", () -> !ptr.isRefreshing() && list(a, 0).getAdapter().getItemCount() == 2);
        assertEquals(0, a.getPendingRequestCount());
    }

    @Test
    public void opensOnRepairTabWithRescueButton() {
        ServiceAreaActivity a = open(ServiceAreaActivity.AUTO_REPAIR_TAB_INDEX);
        Backend.await("repair table", () -> list(a, 3).getAdapter().getItemCount() > 0);
        // The count of window-level views when the screen opens on the repair tab, which includes
        // the rescue button.
        assertEquals(3, floating(a).size());
    }
}

/*
 * Tests for the home map against the test backend: nearby service areas, and a route with only the
 * areas along it. Home.start fixes a position and opens the main screen, and Home.planRoute or
 * Home.pick set the route's ends. The tests then read the count text and the list opened under it,
 * which openList returns as names, along with the map's markers and lines. Tapping an area must
 * start ServiceAreaActivity, which nextServiceArea checks before the tests read its extras. For
 * routes, the last request body on WAY_PATH shows the coordinates sent.
 */
package com.gallalia.expressway.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.text;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.ServiceAreaActivity;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.ServiceDistrictItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import support.AppSteps;
import support.Backend;
import support.BackendTest;
import support.Home;

/**
 * The home map: nearby service areas, and a drive route with the areas on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentJobTest extends BackendTest {

    /**
     * The request whose body holds the route's start and end coordinates.
     */
    private static final String WAY_PATH = "/service/specifiedWayServiceAreaList";

    @After
    public void reset() {
        Home.reset();
    }

    private static AMap map(MainActivity main) {
        return ((TextureMapView) main.findViewById(R.id.bd_map_view)).getMap();
    }

    /** Opens the list under the count and returns its row names. */
    private static List<String> openList(MainActivity main) {
        main.findViewById(R.id.llt_service_count).performClick();
        // Names are read only from the children laid out in 480x800.
        RecyclerView list = AppSteps.layout(main.findViewById(R.id.rv_service_list), 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_district_name));
        }
        return names;
    }

    private static Intent nextServiceArea(MainActivity main) {
        // Takes the next started activity off the queue, so each call checks a different start.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceAreaActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void nearbyAreasAreListedAndMarkedAndOpenTheServiceArea() {
        MainActivity main = Home.start(30.60, 114.43);

        assertEquals("附近共有4个服务区", text(main, R.id.tv_total_count));
        List<String> rows = openList(main);
        assertEquals("青山湖服务区", rows.get(0));
        assertEquals(4, rows.size());
        List<Marker> markers = map(main).getMapScreenMarkers();
        // Five markers for four areas: the areas start at index 1, and the marker at index 2 is
        // 滨湖.
        assertEquals(5, markers.size());
        // A marker's title is the area name followed by its distance.
        assertEquals("青山湖服务区 2.9公里", markers.get(1).getTitle());

        ((RecyclerView) main.findViewById(R.id.rv_service_list)).getChildAt(3).performClick();
        Intent row = nextServiceArea(main);
        assertEquals("梁子湖服务区", row.getStringExtra("service_area_name"));
        // Row 3 is 梁子湖, with id 104. The city "武汉市" of the fix is passed on as "武汉".
        assertEquals(104, row.getIntExtra("service_area_id", 0));
        assertEquals("武汉", row.getStringExtra("star_city"));
        // A nearby area is opened without any list of areas along a route.
        assertNull(row.getParcelableArrayListExtra("service_area_search_list"));

        map(main).performMarkerClick(markers.get(2));
        TextureMapView mapView = main.findViewById(R.id.bd_map_view);
        // The marker's info window is the map view's last child, and tapping it opens that area.
        View window = mapView.getChildAt(mapView.getChildCount() - 1);
        assertEquals("滨湖服务区 35.1公里", ((TextView) window.findViewById(R.id.tv_route_plan_service_info)).getText().toString());
        window.performClick();
        assertEquals(102, nextServiceArea(main).getIntExtra("service_area_id", 0));
    }

    /** A city name without "市" (a forest district) is passed on whole. */
    @Test
    public void nearbyAreaOpensFromACityWithoutShi() {
        // A fix whose city is "神农架林区", with no "市".
        AMapLocationClient.setTestLocation(110.68, 31.74, "神农架林区", "松柏镇", "神农大道", "湖北省神农架林区松柏镇神农大道");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the nearby reply before opening the list.
        Backend.await("nearby service areas", () -> text(main, R.id.tv_total_count).length() > 0);
        openList(main);
        ((RecyclerView) main.findViewById(R.id.rv_service_list)).getChildAt(0).performClick();
        assertEquals("神农架林区", nextServiceArea(main).getStringExtra("star_city"));
    }

    @Test
    public void routeBetweenTwoPlacesShowsTheDriveAndOnlyTheAreasOnTheWay() {
        MainActivity main = Home.start(30.60, 114.43);
        Home.planRoute(main);

        assertEquals(Home.NORTH.getName(), text(main, R.id.edt_trip_start));
        assertEquals(Home.SOUTH.getName(), text(main, R.id.edt_trip_end));
        // Along the route, only two of the four areas count.
        assertEquals("沿途共有2个服务区", text(main, R.id.tv_total_count));
        assertEquals("43分钟 58.0公里", text(main, R.id.tv_trip_time));
        assertEquals("过路费：29.0元", text(main, R.id.tv_road_toll));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llt_navigation).getVisibility());
        // The drive is drawn as one polyline.
        assertEquals(1, map(main).getPolylines().size());
        List<String> rows = openList(main);
        assertEquals("[青山湖服务区, 梁子湖服务区]", rows.toString());

        ((RecyclerView) main.findViewById(R.id.rv_service_list)).getChildAt(1).performClick();
        Intent row = nextServiceArea(main);
        assertEquals(104, row.getIntExtra("service_area_id", 0));
        assertEquals("武汉", row.getStringExtra("star_city"));
        // A route also passes its end city, and the list of areas along it.
        assertEquals("鄂州", row.getStringExtra("end_city"));
        ArrayList<ServiceDistrictItem> onTheWay = row.getParcelableArrayListExtra("service_area_search_list");
        assertEquals(2, onTheWay.size());
    }

    @Test
    public void routeStartsAtMyPositionAndSwapReversesIt() {
        MainActivity main = Home.start(30.528, 114.489);
        // Only the end is picked, so the start stays at the current position.
        Home.pick(main, R.id.edt_trip_end, "梁子湖");
        Home.awaitRouteAreas(main);

        assertEquals(main.getString(R.string.current_position_text), text(main, R.id.edt_trip_start));
        // The current position is sent as the start coordinate.
        assertTrue(Backend.last(WAY_PATH).contains("\"startCoordinate\":{\"latitude\":30.528,\"longitude\":114.489}"));
        assertEquals("沿途共有1个服务区", text(main, R.id.tv_total_count));

        String before = Backend.last(WAY_PATH);
        main.findViewById(R.id.btn_exchange_address).performClick();
        // The swap sends a new route request; the test waits until the last body differs.
        Backend.await("swapped route", () -> !before.equals(Backend.last(WAY_PATH)));
        assertEquals(Home.SOUTH.getName(), text(main, R.id.edt_trip_start));
        assertEquals(main.getString(R.string.current_position_text), text(main, R.id.edt_trip_end));
        String swapped = Backend.last(WAY_PATH);
        assertTrue(swapped.contains("\"startCoordinate\":{\"latitude\":30.2,\"longitude\":114.623}"));
        // After the swap, the current position is sent as the end coordinate.
        assertTrue(swapped.contains("\"endCoordinate\":{\"latitude\":30.528,\"longitude\":114.489}"));
    }
}

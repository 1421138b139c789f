package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.gallalia.expressway.R;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.main_page.RoutePlaceActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

/**
 * The home map with a position in Wuhan (3 km from one seeded service area, 35-43 km from the
 * others), and two places whose straight route passes two of the four areas.
 */
public final class Home {

    /** Pass 青山湖 (start side) and 梁子湖 (end side); 滨湖 and 柏泉 lie 20+ km off the line. */
    public static final Tip NORTH = new Tip("武汉北收费站", "湖北省武汉市黄陂区", new LatLonPoint(30.692, 114.422));
    public static final Tip SOUTH = new Tip("梁子湖收费站", "湖北省鄂州市梁子湖区", new LatLonPoint(30.200, 114.623));

    private Home() {
    }

    /** Puts back the position, the cached fix and the place list. */
    public static void reset() {
        AMapLocationClient.clearTestLocation();
        AmapLocationHelper.getInstance().clearLastLocation();
        Inputtips.setPlaces(null);
    }

    public static void setFix(double lat, double lng) {
        AMapLocationClient.setTestLocation(lng, lat, "武汉市", "洪山区", "珞喻路", "湖北省武汉市洪山区珞喻路");
    }

    /** Opens the main screen at (lat, lng) and waits for the nearby areas. */
    public static MainActivity start(double lat, double lng) {
        AmapLocationHelper.getInstance().clearLastLocation();
        setFix(lat, lng);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = main.findViewById(R.id.tv_total_count);
        Backend.await("nearby service areas", () -> count.getText().length() > 0);
        return main;
    }

    /** Taps a trip field, types the keyword in the place screen, taps the first tip and hands the result back. */
    public static void pick(MainActivity main, int field, String keyword) {
        Inputtips.setPlaces(Arrays.asList(NORTH, SOUTH));
        main.findViewById(field).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        RoutePlaceActivity place = Robolectric.buildActivity(RoutePlaceActivity.class, request).setup().get();
        ((EditText) place.findViewById(R.id.edt_route_place)).setText(keyword);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tips = AppSteps.layout(place.findViewById(R.id.rv_history_place_list), 480, 800);
        tips.getChildAt(0).findViewById(R.id.tv_history_place).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        shadowOf(main).receiveResult(request, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
    }

    /** Picks both ends and waits for the areas on the way. */
    public static void planRoute(MainActivity main) {
        pick(main, R.id.edt_trip_start, "武汉");
        pick(main, R.id.edt_trip_end, "梁子湖");
        awaitRouteAreas(main);
    }

    public static void awaitRouteAreas(MainActivity main) {
        TextView count = main.findViewById(R.id.tv_total_count);
        Backend.await("service areas on the way", () -> count.getText().toString().startsWith("沿途"));
    }
}

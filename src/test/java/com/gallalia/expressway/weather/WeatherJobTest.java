package com.gallalia.expressway.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.weather.model.WeatherObj;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import support.Backend;
import support.LiveLooper;

/**
 * Weather: today, three days and six life indices, from a given result or from the position.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
        AMapLocationClient.clearTestLocation();
        AmapLocationHelper.getInstance().clearLastLocation();
    }

    private static WeatherActivity open(WeatherObj weather, String city) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherActivity.start(host, weather, city);
        return Robolectric.buildActivity(WeatherActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertShows(WeatherActivity a, String city, String temp, String sky, String dressing) {
        assertEquals(city, text(a, R.id.tv_current_city));
        assertEquals(temp, text(a, R.id.tv_current_temp));
        assertEquals(sky, text(a, R.id.tv_current_weather));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_daily_list)).getAdapter().getItemCount());
        RecyclerView indices = a.findViewById(R.id.rv_suggest_list);
        assertEquals(6, indices.getAdapter().getItemCount());
        indices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        indices.layout(0, 0, 1080, 1920);
        View first = indices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("穿衣指数", ((TextView) first.findViewById(R.id.tv_suggest_title)).getText().toString());
        assertEquals(dressing, ((TextView) first.findViewById(R.id.tv_suggest_des)).getText().toString());
    }

    @Test
    public void showsGivenWeather() throws Exception {
        // the voice assistant hands over the result it got for 孝感
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.getBaseUrl() + "/weather/weatherInfo").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"location\":\"孝感\"}".getBytes(StandardCharsets.UTF_8));
        }
        WeatherObj weather = new Gson().fromJson(JsonParser.parseReader(new InputStreamReader(c.getInputStream(),
                StandardCharsets.UTF_8)).getAsJsonObject().get("data"), WeatherObj.class);

        WeatherActivity a = open(weather, "孝感");
        assertShows(a, "孝感", "7℃", "阴", "寒冷");
    }

    @Test
    public void withoutResultAsksForThePositionsWeather() {
        AMapLocationClient.setTestLocation(114.890, 30.400, "鄂州市", "鄂城区", "滨湖路", "湖北省鄂州市鄂城区滨湖路");
        WeatherActivity a = open(null, null);
        LiveLooper.await("weather", () -> !text(a, R.id.tv_current_temp).isEmpty());
        assertShows(a, "鄂州市", "10℃", "晴", "冷");
    }
}

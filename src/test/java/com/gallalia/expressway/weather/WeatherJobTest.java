/*
 * Checks the weather screen in its two ways of being started: with a result handed in, and with
 * none, so that it asks for the weather at the device's position. open starts it from a plain host
 * screen and builds the activity from the intent that start queued. assertShows reads city,
 * temperature and sky, then checks for three daily rows and six index rows, the first being the
 * dressing index.
 */
package com.gallalia.expressway.weather;

import static org.junit.Assert.assertEquals;
import static support.AppSteps.host;
import static support.AppSteps.layout;
import static support.AppSteps.next;
import static support.AppSteps.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import com.gallalia.expressway.weather.model.WeatherObj;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.BackendTest;
import support.SignIn;

/**
 * Weather: today, three days and six life indices, from a given result or from the position.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest extends BackendTest {

    private static WeatherActivity open(WeatherObj weather, String city) {
        WeatherActivity.start(host(), weather, city);
        return next(WeatherActivity.class);
    }

    private static void assertShows(WeatherActivity a, String city, String temp, String sky, String dressing) {
        assertEquals(city, text(a, R.id.tv_current_city));
        assertEquals(temp, text(a, R.id.tv_current_temp));
        assertEquals(sky, text(a, R.id.tv_current_weather));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_daily_list)).getAdapter().getItemCount());
        RecyclerView indices = a.findViewById(R.id.rv_suggest_list);
        assertEquals(6, indices.getAdapter().getItemCount());
        // Only a laid-out RecyclerView has view holders, so the index list is laid out before
        // position 0 is read.
        View first = layout(indices, 1080, 1920).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("穿衣指数", text(first, R.id.tv_suggest_title));
        assertEquals(dressing, text(first, R.id.tv_suggest_des));
    }

    @Test
    public void showsGivenWeather() throws Exception {
        // the voice assistant hands over the result it got for 孝感
        WeatherObj weather = new Gson().fromJson(SignIn.post(null, "/weather/weatherInfo", "location", "孝感"), WeatherObj.class);

        WeatherActivity a = open(weather, "孝感");
        assertShows(a, "孝感", "7℃", "阴", "寒冷");
    }

    @Test
    public void withoutResultAsksForThePositionsWeather() {
        // setTestLocation takes longitude before latitude.
        AMapLocationClient.setTestLocation(114.890, 30.400, "鄂州市", "鄂城区", "滨湖路", "湖北省鄂州市鄂城区滨湖路");
        WeatherActivity a = open(null, null);
        // The weather reply arrives after the screen is built, so the looper runs until the
        // temperature text is no longer empty.
        Backend.await("weather", () -> !text(a, R.id.tv_current_temp).isEmpty());
        assertShows(a, "鄂州市", "10℃", "晴", "冷");
    }
}

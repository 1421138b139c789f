/*
 * Follows the mine tab's customer-service row to the grid of service modules and on to the voice
 * assistant. A fixed location is set before any screen is built, so location lookups made while
 * the screens start get a known point. The grid is laid out at 1080 by 1920 so its item views
 * exist. Tapping the fourth module must start VoiceAssistantActivity with that module as a
 * serializable extra.
 */
package com.gallalia.expressway.customService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.click;
import static support.AppSteps.layout;
import static support.AppSteps.next;
import static support.AppSteps.text;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.ServiceModuleID;
import com.gallalia.expressway.main_page.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.BackendTest;

/**
 * Job: the mine tab's "my customer service" row opens the service modules; a module opens the voice assistant.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationJobTest extends BackendTest {

    @Test
    public void mineRowOpensModulesAndModuleOpensAssistant() {
        AMapLocationClient.setTestLocation(114.44, 30.61, "武汉市", "洪山区", "青山湖路", "湖北省武汉市洪山区青山湖路");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_mine));
        main.findViewById(R.id.tv_mine_my_custom_service).performClick();
        InformationActivity info = next(InformationActivity.class);
        // Without layout, RecyclerView creates no item views and getChildAt would return null.
        RecyclerView grid = layout(info.findViewById(R.id.rv_info_type), 1080, 1920);
        assertEquals(8, grid.getAdapter().getItemCount());
        // The grid is unscrolled, so child 3 is adapter position 3, the fourth module, expected to
        // be highway weather.
        View weather = grid.getChildAt(3);
        assertEquals(info.getString(R.string.highway_weather), text(weather, R.id.tv_module_name));
        weather.performClick();
        Intent voice = shadowOf(info).getNextStartedActivity();
        assertEquals(VoiceAssistantActivity.class.getName(), voice.getComponent().getClassName());
        // The module arrives as the enum value itself under the select_module_id extra.
        assertEquals(ServiceModuleID.WEATHER_CONDITION, voice.getSerializableExtra("select_module_id"));
    }
}

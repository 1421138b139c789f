package com.gallalia.expressway.customService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.gallalia.expressway.R;
import com.gallalia.expressway.customService.model.ServiceModuleID;
import com.gallalia.expressway.main_page.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Backend;

/**
 * Job: the mine tab's "my customer service" row opens the service modules; a module opens the voice assistant.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationJobTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
        AMapLocationClient.clearTestLocation();
    }

    @Test
    public void mineRowOpensModulesAndModuleOpensAssistant() {
        AMapLocationClient.setTestLocation(114.44, 30.61, "武汉市", "洪山区", "青山湖路", "湖北省武汉市洪山区青山湖路");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_mine_my_custom_service).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), open.getComponent().getClassName());

        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, open).setup().get();
        RecyclerView grid = (RecyclerView) info.findViewById(R.id.rv_info_type);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(8, grid.getAdapter().getItemCount());
        View weather = grid.getChildAt(3);
        assertEquals(info.getString(R.string.highway_weather),
                ((TextView) weather.findViewById(R.id.tv_module_name)).getText().toString());
        weather.performClick();
        Intent voice = shadowOf(info).getNextStartedActivity();
        assertEquals(VoiceAssistantActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(ServiceModuleID.WEATHER_CONDITION, voice.getSerializableExtra("select_module_id"));
    }
}

/*
 * Builds one ServiceModule per entry of MODULE_IDS and hands the array to InfoTypeAdapter, which
 * fills a RecyclerView laid out as a grid of SPAN_COUNT columns. start is the way other activities
 * open this screen.
 */
package com.gallalia.expressway.customService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.customService.adapter.InfoTypeAdapter;
import com.gallalia.expressway.customService.model.ServiceModule;
import com.gallalia.expressway.customService.model.ServiceModuleID;

/**
 * 我的客服: 以宫格显示客服的服务模块, 点击进入该模块的语音助手
 */
public class InformationActivity extends BaseActivity {

    /**
     * With the eight module ids below, the grid is two full rows of four.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * 宫格中的模块(智能语义模块不单独显示)
     */
    private static final ServiceModuleID[] MODULE_IDS = {
            ServiceModuleID.HIGHWAY_CONDITION,
            ServiceModuleID.NAVIGATION_QUERY,
            ServiceModuleID.HIGHWAY_FEE_RULE,
            ServiceModuleID.WEATHER_CONDITION,
            ServiceModuleID.SERVICE_DISTRICT_AREA,
            ServiceModuleID.HIGHWAY_ILLEAGAL,
            ServiceModuleID.FEE_STANDARD,
            ServiceModuleID.HIGWAY_RESCUE
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InformationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setTitle(R.string.my_custome_service);

        // Array order follows MODULE_IDS, so reordering that array reorders the grid.
        ServiceModule[] modules = new ServiceModule[MODULE_IDS.length];
        for (int i = 0; i < MODULE_IDS.length; i++) {
            modules[i] = new ServiceModule(MODULE_IDS[i]);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_info_type);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(new InfoTypeAdapter(this, modules));
    }
}

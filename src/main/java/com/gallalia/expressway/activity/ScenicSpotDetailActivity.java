/*
 * Shows one scenic spot's details. start packs a service district id and a spot id into the
 * intent, onCreate reads them back, and loadDetail posts them to the server. A successful reply
 * fills the banner slideshow, name, address and description. The loaded object is kept in detail,
 * which showMap checks before acting. showDetail writes to the @Bind fields, so those views must
 * be bound before any reply arrives.
 */
package com.gallalia.expressway.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.BannerItem;
import com.gallalia.expressway.model.ScenicSpotDetailObj;
import com.gallalia.expressway.ui.SlideShowView;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScenicSpotDetailActivity extends BaseActivity {
    /**
     * start and parseIntent share these extra keys; if the two sides used different strings, the
     * ids would read back as -1.
     */
    private static final String SERVICE_DISTRICT_ID_KEY = "service_district_id";
    private static final String SCENIC_SPOT_ID_KEY = "scenic_spot_id";
    protected @Bind(R.id.tv_view_name) TextView mTv_name;
    @Bind(R.id.tv_view_address) protected TextView mTv_address;
    /**
     * Stays null until a successful reply carries data, so showMap does nothing before then.
     */
    private ScenicSpotDetailObj detail;
    @Bind(R.id.slide_banner) protected SlideShowView mBannerSiler;
    protected @Bind(R.id.tv_view_des) TextView mTv_des;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_spot_detail);
        parseIntent(getIntent());
    }

    public static void start(Context context, int serviceDistrictId, int scenicSpotId) {
        Intent starter = new Intent(context, ScenicSpotDetailActivity.class);
        starter.putExtra(SERVICE_DISTRICT_ID_KEY, serviceDistrictId);
        starter.putExtra(SCENIC_SPOT_ID_KEY, scenicSpotId);
        context.startActivity(starter);
    }

    private void parseIntent(Intent i) {
        setTitle(R.string.scenic_spot_title);
        if (i != null) {
            // A missing extra reads as -1, and the request is still sent with that value.
            int serviceId = i.getIntExtra(SERVICE_DISTRICT_ID_KEY, -1);
            int scenicSpotId = i.getIntExtra(SCENIC_SPOT_ID_KEY, -1);

            loadDetail(serviceId, scenicSpotId);
        }
    }

    @OnClick(R.id.tv_view_address) public void showMap() {
        if (detail != null) {

        }
    }

    private void loadDetail(int serviceId, int scenicSpotId) {
        Map<String, Object> params = new HashMap<>();
        // The ids go into the JSON body under the server's names, serviceId and viewSpotId, not
        // under the intent keys.
        params.put("serviceId", serviceId);
        params.put("viewSpotId", scenicSpotId);

        ApiClientHelper.postRequest(ApiUrls.getViewSpotDetailUrl(),
            new TypeToken<ScenicSpotDetailObj>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<ScenicSpotDetailObj>>() {
            @Override public void onResponse(ApiResult<ScenicSpotDetailObj> response) {

                // A reply marked unsuccessful shows its error message in a long toast. A
                // successful reply with null data leaves the screen and detail unchanged.
                if (!response.success) {
                    ToastUtils.showLongToastDirect(ScenicSpotDetailActivity.this,
                        response.getErrorMessage());
                } else {
                    detail = response.getData();
                    if (detail != null) {
                        showDetail(detail);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                // A network or parse failure shows the Volley error message in a short toast.
                ToastUtils.showToast(ScenicSpotDetailActivity.this, error.getMessage());
            }
        }, this);
    }

    private void showDetail(ScenicSpotDetailObj d) {
        ArrayList<BannerItem> dataList = new ArrayList<>();
        // Each image URL becomes one BannerItem. With a null or empty list, setBanners is still
        // called, with an empty list.
        if (d.imageUrlList != null && d.imageUrlList.size() > 0) {
            for (int i = 0; i < d.imageUrlList.size(); i++) {
                BannerItem newItem = new BannerItem();
                newItem.imageUrl = d.imageUrlList.get(i);
                dataList.add(newItem);
            }
        }

        mBannerSiler.setBanners(this, dataList);

        // The three text fields are set straight from the reply, with no null checks on the
        // strings.
        mTv_name.setText(d.mainTitle);
        mTv_address.setText(d.address);
        mTv_des.setText(d.spotDesc);
    }
}

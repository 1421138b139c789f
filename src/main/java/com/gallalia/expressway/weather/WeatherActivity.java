/*
 * Shows the weather screen: current city, date, temperature and condition, a list of daily
 * forecasts and a list of life-index suggestions. The data either comes ready-made in the
 * launching Intent or, when it is absent, is fetched by first requesting the device location and
 * then posting its coordinates to the weather API. Both paths end in showWeather, which fills the
 * text views and hands lists to the two adapters. A loading indicator is shown before the location
 * request and hidden when either request fails or the weather reply arrives.
 */
package com.gallalia.expressway.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.google.gson.reflect.TypeToken;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.ui.recyclerview.DisableScrollGridLayoutManager;
import com.gallalia.expressway.ui.recyclerview.DividerItemDecoration;
import com.gallalia.expressway.utils.DateUtil;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.ToastUtils;
import com.gallalia.expressway.weather.adapter.DailyWeatherAdapter;
import com.gallalia.expressway.weather.adapter.LifeSuggestionAdapter;
import com.gallalia.expressway.weather.model.DailyWeatherObj;
import com.gallalia.expressway.weather.model.LifeSuggestion;
import com.gallalia.expressway.weather.model.SuggestionObj;
import com.gallalia.expressway.weather.model.WeatherCurrentObj;
import com.gallalia.expressway.weather.model.WeatherObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: WeatherActivity
 * @Description: 天气界面
 */
public class WeatherActivity extends BaseActivity {
    private static final String EXTRA_CURRENT_CITY = "current_city";
    private static final String EXTRA_WEATHER_RESULT = "weather_result";
    @Bind(R.id.tv_current_city)
    protected TextView mTvCity;
    @Bind(R.id.tv_current_weather)
    protected TextView mTvCurrentWeather;
    @Bind(R.id.tv_current_temp)
    protected TextView mTvCurrentTemp;
    @Bind(R.id.tv_current_date)
    protected TextView mTvCurrentDate;
    @Bind(R.id.rv_daily_list)
    protected RecyclerView mRv_dailyList;
    @Bind(R.id.rv_suggest_list)
    protected RecyclerView mRv_suggestionList;
    @Bind(R.id.activity_weather)
    protected LinearLayout mRootView;
    @Bind(R.id.margin_top)
    protected View mFirstMargin;
    @Bind(R.id.margin_second)
    protected View mSecondMargin;
    /**
     * Adapters are created in initData and reused; showWeather only replaces their data.
     */
    DailyWeatherAdapter dailyAdapter;
    LifeSuggestionAdapter suggestionAdapter;
    WeatherObj weatherObj;
    /**
     * Set by the location callback and read by requestWeather, which must not run before it is
     * filled.
     */
    LocationInfo locationInfo;

    /**
     * Launches this screen with a weather result already fetched; a null weatherObj makes the
     * screen fetch its own data through location instead.
     */
    public static void start(Context from, WeatherObj weatherObj, String currentCity) {
        Intent intent = new Intent(from, WeatherActivity.class);
        intent.putExtra(EXTRA_WEATHER_RESULT, weatherObj);
        intent.putExtra(EXTRA_CURRENT_CITY, currentCity);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS is only added from API 19; setMarginHeight uses the same check
        // to make room for the status bar that the content now draws under.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_weather);
        initData(getIntent());
    }


    /**
     * Needs the bound view fields to be set already, since it configures both RecyclerViews before
     * any data exists; the adapters start empty.
     */
    private void initData(Intent intent) {
        dailyAdapter = new DailyWeatherAdapter(this);
        suggestionAdapter = new LifeSuggestionAdapter(this);
        mRv_dailyList.setLayoutManager(new DisableScrollGridLayoutManager(this, 3));
        mRv_dailyList.setAdapter(dailyAdapter);
        mRv_suggestionList.setLayoutManager(new DisableScrollGridLayoutManager(this, 3));
        mRv_suggestionList.addItemDecoration(new DividerItemDecoration(this));
        mRv_suggestionList.setAdapter(suggestionAdapter);

        // A weather result in the Intent skips location and network entirely; the city then comes
        // from the Intent, while in the location path it comes from LocationInfo.
        if (intent.getSerializableExtra(EXTRA_WEATHER_RESULT) != null) {
            showWeather((WeatherObj) intent.getSerializableExtra(EXTRA_WEATHER_RESULT));
            mTvCity.setText(intent.getStringExtra(EXTRA_CURRENT_CITY));
        } else {
            requestLocation();
        }
    }

    @OnClick(R.id.backBtn)
    public void clickBack() {
        finish();
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        // The loading indicator stays up through the location step and is only hidden by a
        // location failure or by either outcome of requestWeather.
        showLoading();
        AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {

            @Override
            public void onLocationReceived(AMapLocation aMapLocation, LocationInfo locationInfo) {
                // Stored before requestWeather is called, because that method reads the
                // coordinates from this field.
                WeatherActivity.this.locationInfo = locationInfo;
                mTvCity.setText(locationInfo.getCity());
                requestWeather();
            }

            @Override
            public void onLocationFailed(int code, String msg) {
                ToastUtils.showToast(WeatherActivity.this, msg);
                hideLoading();
            }
        });
    }

    /**
     * 获取定位所在城市的天气信息
     */
    private void requestWeather(){
        Map<String,String> params=new HashMap<>();
        // The location parameter is latitude and longitude joined by a colon, so 31.23 and 121.47
        // give "31.23:121.47".
        params.put("location",locationInfo.getLatitude()+":"+locationInfo.getLongitude());
        // The TypeToken carries the WeatherObj type, matching the ApiResult<WeatherObj> the
        // listener receives.
        ApiClientHelper.postRequest(ApiUrls.getWeatherInfoUrl(), new TypeToken<WeatherObj>() {}, new JSONObject(params), new Response.Listener<ApiResult<WeatherObj>>(){
            @Override
            public void onResponse(ApiResult<WeatherObj> weatherObjApiResult) {
                hideLoading();
                // A reply that arrives but reports failure shows the server's error message as a
                // long toast; only a successful result reaches showWeather.
                if (!weatherObjApiResult.success) {
                    ToastUtils.showLongToastDirect(WeatherActivity.this, weatherObjApiResult.getErrorMessage());
                } else {
                    WeatherObj data = weatherObjApiResult.getData();
                    showWeather(data);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport or HTTP errors land here instead of onResponse; the toast shows the
                // Volley error message.
                hideLoading();
                ToastUtils.showToast(WeatherActivity.this, volleyError.getMessage());
            }
        },this);
    }

    /**
     * Each section is filled independently: a missing daily list, current block or suggestion
     * block leaves that part of the screen as it was, and a null weatherObj changes nothing.
     */
    private void showWeather(WeatherObj weatherObj) {
        if (weatherObj != null) {
            //显示未来三天天气
            ArrayList<DailyWeatherObj> dailyList = weatherObj.daily;
            if (dailyList != null && dailyList.size() > 0) {
                //显示当天天气情况
                DailyWeatherObj todayObj = dailyList.get(0);
                StringBuilder builder=new StringBuilder(DateUtil.formatDate(todayObj.date));
                builder.append(" ").append(DateUtil.getWeekday(todayObj.date));
                mTvCurrentDate.setText(builder.toString());
                // The adapter gets the whole list, not just the entries after today.
                dailyAdapter.setData(dailyList);
            }
            WeatherCurrentObj currentWeatherObj=weatherObj.now;

            if(currentWeatherObj!=null){
                // Current values sit one level deeper, in now.now; a temperature of 26 is shown as
                // "26℃".
                mTvCurrentTemp.setText(currentWeatherObj.now.temperature+"℃");
                mTvCurrentWeather.setText(currentWeatherObj.now.text);
                // The background and the spacer heights are only applied once current weather is
                // known.
                mRootView.setBackgroundResource(R.drawable.ic_highway_weather);
                setMarginHeight(mFirstMargin);
                setMarginHeight(mSecondMargin);
            }

            //显示生活指数
            ArrayList<SuggestionObj> arrayList=new ArrayList<>();
            WeatherObj.DailySuggestion dailySuggestion=weatherObj.suggestion;
            if(dailySuggestion!=null){
                LifeSuggestion lifeSuggestion=dailySuggestion.suggestion;
                if(lifeSuggestion.dressing!=null){
                    // The SuggestionObj from the response is changed in place; the icon and
                    // Chinese title set here are what LifeSuggestionAdapter displays next to its
                    // brief.
                    SuggestionObj dressingItem=lifeSuggestion.dressing;
                    dressingItem.iconResId=R.drawable.ic_dress;
                    dressingItem.title="穿衣指数";
                    arrayList.add(dressingItem);
                }
                if(lifeSuggestion.car_washing!=null){
                    SuggestionObj item=lifeSuggestion.car_washing;
                    item.iconResId=R.drawable.ic_car_washing;
                    item.title="洗车指数";
                    arrayList.add(item);
                }
                if(lifeSuggestion.sport!=null){
                    SuggestionObj item=lifeSuggestion.sport;
                    item.iconResId=R.drawable.ic_sport;
                    item.title="运动指数";
                    arrayList.add(item);
                }
                if(lifeSuggestion.uv!=null){
                    SuggestionObj item=lifeSuggestion.uv;
                    item.iconResId=R.drawable.ic_uv;
                    item.title="紫外线强度";
                    arrayList.add(item);
                }
                if(lifeSuggestion.flu!=null){
                    SuggestionObj item=lifeSuggestion.flu;
                    item.iconResId=R.drawable.ic_flu;
                    item.title="感冒指数";
                    arrayList.add(item);
                }
                if(lifeSuggestion.travel!=null){
                    SuggestionObj item=lifeSuggestion.travel;
                    item.iconResId=R.drawable.ic_travel;
                    item.title="旅游指数";
                    arrayList.add(item);
                }
                // Runs whenever a suggestion block exists, so an empty list here clears the
                // previous suggestions.
                suggestionAdapter.setData(arrayList);
            }
        }
    }

    /**
     * 由于使用了沉浸式状态栏，需调整间距高度
     */
    protected void setMarginHeight(View marginView){
        // Replaces the view's layout params outright, so any earlier margins or weight on the
        // spacer are dropped; the width wraps content.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        int statusBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status-bar height is looked up from the platform dimension and counts as 0 below API
        // 19 or when that resource is not found.
        int statusBarHeight = (Build.VERSION.SDK_INT >= 19 && statusBarResId > 0) ? getResources().getDimensionPixelSize(statusBarResId) : 0;
        // The spacer is 40dp plus the status bar; if 40dp converts to 120px and the status bar is
        // 72px, the height is 192px.
        lp.height= DisplayUtils.dpToPx(this,40)+ statusBarHeight;
        marginView.setLayoutParams(lp);
    }
}

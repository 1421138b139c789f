/*
 * Runs turn-by-turn highway navigation between two points passed in an Intent. When a list of
 * service areas came with it, a bottom bar shows how many lie ahead. Once the navigation engine
 * initialises, it plans a drive route from the inherited startPoints, endPoints and viaPoints and
 * starts real navigation. While service areas exist, a repeating Handler task gets a location fix
 * every five minutes and replans a drive route from that fix to the fixed destination with
 * RouteSearch. It then flattens the first path into coordinates and posts them as JSON to the
 * server, which answers with the service areas on that way. The locating flag keeps only one
 * fix-plan-request cycle in flight.
 */
package com.gallalia.expressway.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import app.dialog.RecyclerViewDialog;

import com.google.gson.reflect.TypeToken;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.ServiceAreaListAdapter;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.model.Location;
import com.gallalia.expressway.model.RequestSpecifiedWayServiceAreaObj;
import com.gallalia.expressway.model.ServiceDistrictItem;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 高速公路导航
 */
public class GPSNaviActivity extends BaseNaviActivity {

    /**
     * Holds the Activity itself so the anonymous listeners below have a Context for their toasts.
     */
    private Context context;
    /**
     * Extra keys shared by start and readIntentExtras; the writing and reading sides must use the
     * same strings.
     */
    private static final String START_LAT_LNG_KEY = "start_lat_lng";
    private static final String END_LAT_LNG_KEY = "end_lat_lng";
    private static final String SERVICE_LIST_KEY = "service_list";
    private static final String TAG = GPSNaviActivity.class.getSimpleName();
    /**
     * Filled from the Intent and replaced by each non-empty server answer; its size decides
     * whether the bar and the polling exist at all.
     */
    private List<ServiceDistrictItem> serviceDistricts = new ArrayList<>();
    private TextView bottomGuideText;
    /**
     * Created lazily on the first calculateRoute, with its listener attached once.
     */
    private RouteSearch routeSearch;
    /**
     * Reused buffer of route coordinates, cleared at the start of each request and handed by
     * reference into the request object.
     */
    private List<Location> pathLocations = new ArrayList<>();

    /**
     * 启动一个导航界面
     */
    public static void start(Context context, NaviLatLng startPoint, NaviLatLng endPoint,
                             ArrayList<ServiceDistrictItem> items) {
        // A null items list is tolerated, because readIntentExtras checks for it before copying.
        Intent intent = new Intent(context, GPSNaviActivity.class);
        intent.putExtra(START_LAT_LNG_KEY, startPoint);
        intent.putExtra(END_LAT_LNG_KEY, endPoint);
        intent.putParcelableArrayListExtra(SERVICE_LIST_KEY, items);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so startPoint, endPoint and serviceDistricts are already
        // filled when the base class's onCreate runs.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        context = this;
        //获取 AMapNaviView 实例
        naviView = (AMapNaviView) findViewById(R.id.navi_view);
        //高德导航视图创建类
        naviView.onCreate(savedInstanceState);
        //注册导航过程中的各种监听器
        naviView.setAMapNaviViewListener(this);
        View bottomRoot = findViewById(R.id.ll_navi_bottom);
        // The bar and polling only exist when service areas were passed in; the first poll fires
        // after a full interval, not at once.
        if (serviceDistricts.size() > 0) {
            setupBottomBar(bottomRoot);
            //定时获取位置，进行路径更新
            handler.postDelayed(periodicLocateTask, POLL_INTERVAL_MS);
        } else {
            hideBottomBar();
        }

        // Does nothing when the bar was hidden, because bottomGuideText then stays null.
        updateServiceCountText();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending task ends the cycle, since the task otherwise reschedules itself on
        // every run.
        super.onDestroy();
        // 离开导航后停止定时刷新
        handler.removeCallbacks(periodicLocateTask);
    }

    /**
     * 隐藏底部服务区条
     */
    private void hideBottomBar() {
        // Looks the bar up again instead of keeping a reference, because it is also called from
        // the network callbacks.
        findViewById(R.id.ll_navi_bottom).setVisibility(View.GONE);
    }

    /**
     * 配置底部服务区条
     *
     * @param root
     */
    private void setupBottomBar(View root) {
        bottomGuideText = (TextView) root.findViewById(R.id.tv_item_baidu_guide_bottom);
        Log.i(TAG, "density:" + getResources().getDisplayMetrics().density + ";" + DisplayUtils.getScreenInfo(this));
        // Fixes the guide text height at 48dp, converted to pixels for the current screen.
        bottomGuideText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 48)));
        // The whole bar is the tap target; each tap builds a fresh adapter over the current
        // serviceDistricts.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceDistricts.size() > 0) {
                    ServiceAreaListAdapter adapter = new ServiceAreaListAdapter(GPSNaviActivity.this, serviceDistricts);
                    // The dialog comes from getInstance, so its adapter and title are reset before
                    // every show.
                    RecyclerViewDialog dialog = RecyclerViewDialog.getInstance();
                    dialog.setAdapter(adapter);
                    dialog.setTitle(String.format(GPSNaviActivity.this.getString(R.string
                            .front_service_count), serviceDistricts.size()));
                    dialog.refresh();
                    dialog.show(getFragmentManager(), "dialog");
                }
            }
        });
    }

    /**
     * 更新底部服务区的文字标记
     */
    private void updateServiceCountText() {
        // Both checks are needed: an empty list leaves the old text, and a null view means the bar
        // was never set up.
        if (serviceDistricts.size() > 0 && bottomGuideText != null) {
            bottomGuideText.setText(String.format(getString(R.string.front_service_count), serviceDistricts.size()));
        }
    }


    /**
     * 定时获取当前位置，并不断更新导航
     */

    private boolean locating;
    /**
     * 1000 * 60 * 5 = 300000 ms, i.e. one poll every five minutes.
     */
    private final static int POLL_INTERVAL_MS = 1000 * 60 * 5;

    /**
     * Created while the Activity is built on the main thread, so the task and its UI updates run
     * there.
     */
    private Handler handler = new Handler();
    private Runnable periodicLocateTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules first, so polling continues even when this tick is skipped because a
            // cycle is still running.
            handler.postDelayed(this, POLL_INTERVAL_MS);
            // A set flag means an earlier fix, route search or server request has not finished, so
            // this tick does no work.
            if (!locating) {
                locating = true;
                AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
                    @Override
                    public void onLocationReceived(AMapLocation aMapLocation, LocationInfo locationInfo) {
                        AmapLocationHelper.getInstance().clearLastLocation();
                        // The current fix becomes the route origin. The destination in endPoint
                        // stays fixed.
                        startPoint = new NaviLatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                        // Planning is asynchronous; locating stays set until a route or server
                        // callback clears it.
                        calculateRoute(startPoint, endPoint);
                    }

                    @Override
                    public void onLocationFailed(int reason, String message) {
                        // Clearing the flag lets the next tick try again.
                        locating = false;
                    }
                });
            }
        }
    };

    /**
     * 从传递的参数中获取起始点
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            startPoint = getIntent().getParcelableExtra(START_LAT_LNG_KEY);
            endPoint = getIntent().getParcelableExtra(END_LAT_LNG_KEY);
            if (getIntent().getParcelableArrayListExtra(SERVICE_LIST_KEY) != null) {
                // Each element is cast to ServiceDistrictItem; an element of another Parcelable
                // type would throw ClassCastException.
                for (Parcelable parcelable : getIntent().getParcelableArrayListExtra(SERVICE_LIST_KEY)) {
                    serviceDistricts.add((ServiceDistrictItem) parcelable);
                }
            }
        }
    }


    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // Falls back to 0 when strategyConvert throws, so route calculation still runs.
        int strategy = 0;
        try {
            strategy = naviEngine.strategyConvert(true, false,
                    false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The route the navigation follows comes only from here; the periodic RouteSearch route is
        // used just for the service-area query.
        naviEngine.calculateDriveRoute(startPoints, endPoints, viaPoints, strategy);
    }

    @Override
    public void onCalculateRouteSuccess() {
        super.onCalculateRouteSuccess();
        //实时导航
        naviEngine.startNavi(1);
    }

    /**
     * 计算导航路径
     */
    private void calculateRoute(NaviLatLng startPoint, NaviLatLng endPoint) {
        // Lazy creation means the listener is registered once and reused by every later poll.
        if (routeSearch == null) {
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(routeSearchListener);
        }
        // RouteSearch takes LatLonPoint, so both NaviLatLng values are converted field by field.
        LatLonPoint start = new LatLonPoint(startPoint.getLatitude(), startPoint.getLongitude());
        LatLonPoint end = new LatLonPoint(endPoint.getLatitude(), endPoint.getLongitude());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 12, null,
                null, "");
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /*交通路径计算回调监听*/
    private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
            // Only a success code continues; any other code is shown raw as the toast text, and
            // every failure branch clears locating.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        // Only the first returned path is used for the service-area query.
                        DrivePath drivePath = result.getPaths()
                                .get(0);
                        // Uses the start and target positions carried in the result, not the
                        // fields of this Activity.
                        requestServiceAreas(drivePath, result.getStartPos(), result.getTargetPos());
                    } else {
                        ToastUtils.showToast(context, R.string.no_result);
                        locating = false;
                    }
                } else {
                    locating = false;
                    ToastUtils.showToast(context, R.string.no_result);
                }
            } else {
                ToastUtils.showToast(context, String.valueOf(rCode));
                locating = false;
            }
        }

        // Only drive queries are issued here, so the bus, walk and ride callbacks stay empty.
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        }
    };

    /**
     * 获取当前路径上的服务区，并更新数据
     */
    private void requestServiceAreas(DrivePath path, LatLonPoint startPoint, LatLonPoint endPoint) {
        // Clearing stops coordinates from an earlier cycle building up in the shared buffer.
        pathLocations.clear();
        Location start = new Location();
        start.latitude = startPoint.getLatitude();
        start.longitude = startPoint.getLongitude();
        Location end = new Location();
        end.latitude = endPoint.getLatitude();
        end.longitude = endPoint.getLongitude();
        //路径数组
        int size = path.getSteps().size();
        // Walks every step in order and appends each polyline point, so a path of 3 steps with 10
        // points each yields 30 coordinates; start and end are sent separately.
        for (int i = 0; i < size; i++) {
            DriveStep step = path.getSteps().get(i);
            List<LatLonPoint> linerList = step.getPolyline();
            for (LatLonPoint linerPoint : linerList) {
                Location pathLocation = new Location();
                pathLocation.latitude = linerPoint.getLatitude();
                pathLocation.longitude = linerPoint.getLongitude();
                pathLocations.add(pathLocation);
            }
        }
        RequestSpecifiedWayServiceAreaObj requestObj = new RequestSpecifiedWayServiceAreaObj();
        requestObj.endCoordinate = end;
        requestObj.startCoordinate = start;
        // The list is passed by reference, so the request must be serialised before the next cycle
        // clears it.
        requestObj.pathCoordinates = pathLocations;
        Gson gson = new Gson();
        // Gson serialises the request object's fields into the JSON body.
        String jsonArg = gson.toJson(requestObj);
        // The TypeToken gives the generic list type used to parse the response data.
        ApiClientHelper.postRequest(ApiUrls.getSpecifiedWayServiceAreaListUrl(),
                new TypeToken<List<ServiceDistrictItem>>() {
                }, jsonArg, new Response.Listener<ApiResult<List<ServiceDistrictItem>>>() {
                    @Override
                    public void onResponse(ApiResult<List<ServiceDistrictItem>> json) {
                        // When success is false, only the flag is cleared and the current list and
                        // text stay as they were.
                        if (json.success) {
                            Log.i(TAG, "json--->:" + (json.getData() == null ? 0 : json.getData().size()));
                            // A null or empty answer means no areas are left ahead, so polling
                            // stops for good and the bar is hidden.
                            if (json.getData() == null || json.getData().size() ==
                                    0) {
                                handler.removeCallbacks(periodicLocateTask);
                                //没有新的服务区隐藏底栏
                                hideBottomBar();
                                return;
                            } else {
                                // Replaces the contents in place, so the next bar tap lists the
                                // new areas.
                                serviceDistricts.clear();
                                serviceDistricts.addAll(json.getData());
                                updateServiceCountText();
                            }
                        }
                        locating = false;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is treated like an empty answer: polling stops and the
                        // bar is hidden.
                        handler.removeCallbacks(periodicLocateTask);
                        //没有新的服务区隐藏底栏
                        hideBottomBar();
                    }
                }, this);
    }
}

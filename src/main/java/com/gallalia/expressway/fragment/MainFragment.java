/*
 * Runs the main map screen: it shows service areas near the device and, once a start and an end
 * are chosen, a driving route with the service areas along it. The map calls activate, which gets
 * a location fix, loads nearby areas from the server and marks them on the map. Choosing
 * addresses, swapping them or calling planRoute leads to refreshRoute, which may locate again and
 * then calls searchDriveRoute. The drive-route callback draws the first path, posts its points to
 * get on-route areas and shows time, distance and tolls. The shared serviceDistricts list backs
 * the adapter, the marker lookups and the lists passed to other screens.
 */
package com.gallalia.expressway.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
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
import com.gallalia.expressway.activity.GPSNaviActivity;
import com.gallalia.expressway.activity.ServiceAreaActivity;
import com.gallalia.expressway.adapter.ServiceAreaListAdapter;
import com.gallalia.expressway.fragment.layout.MyLayoutManager;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.main_page.RoutePlaceActivity;
import com.gallalia.expressway.model.Location;
import com.gallalia.expressway.model.RequestSpecifiedWayServiceAreaObj;
import com.gallalia.expressway.model.ServiceDistrictItem;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.ToastUtils;
import app.route.overlay.RouteOverlay;
import app.settings.PreferenceStore;
import com.google.gson.reflect.TypeToken;
import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class MainFragment extends BaseServiceAreaFragment implements LocationSource {
    /**
     * The log tag is the simple class name.
     */
    private final String TAG = MainFragment.class.getSimpleName();
    private static final String SERVICE_NODE_KEY = "service_node";

    @Bind(R.id.bd_map_view)
    protected TextureMapView mMapView;
    @Bind(R.id.rll_gps_locating)
    protected View mGpsLocating;
    @Bind(R.id.btn_exchange_address)
    protected View mVwExchangeAddress;
    @Bind(R.id.edt_trip_start)
    protected TextView mEdtStartAddress;
    @Bind(R.id.edt_trip_end)
    protected TextView mEdtEndAddress;

    @Bind(R.id.rlt_service_district)
    protected View mRltServiceDistrict;
    @Bind(R.id.tv_total_count)
    protected TextView mTvTotalCount;
    @Bind(R.id.llt_service_count)
    protected LinearLayout mLltServiceCount;
    @Bind(R.id.rv_service_list)
    protected RecyclerView mRv_list;

    @Bind(R.id.llt_navigation)
    protected View mNavigationLayout;
    @Bind(R.id.btn_navigation)
    protected Button mNavigationBtn;
    @Bind(R.id.tv_road_toll)
    protected TextView mTvRoadToll;
    @Bind(R.id.rl_input_route_address)
    protected View mRlInputAddress;

    @Bind(R.id.tv_trip_time)
    protected TextView mTvDistance;

    /**
     * Created on the first call to searchDriveRoute and reused after that, so the listener is
     * registered only once.
     */
    private RouteSearch routeSearch;
    private boolean mapReady;

    //适配器
    private ServiceAreaListAdapter serviceAreaAdapter;
    /**
     * True only after an on-route request has returned at least one area. Both loaders reset it.
     * startServiceArea uses it to decide whether to pass serviceDistricts or null.
     */
    private boolean hasPathServices;


    private AMap aMap;

    /**
     * Supplied by the map in activate. requestLocation pushes a fresh fix into it so the map's
     * location layer moves.
     */
    private OnLocationChangedListener locationListener;
    /**
     * The latest device fix. It positions the centre marker, supplies the coordinates sent to the
     * server and is the fallback source for city names.
     */
    private LocationInfo currentLocation;
    /**
     * The marker clicked most recently. Map clicks and info-window clicks hide its window.
     */
    private Marker selectedMarker;
    //起点的地址 标记
    private LocationInfo startLocation;
    /**
     * The request codes 0 and 1 tell onActivityResult whether the picked place is the start or the
     * end.
     */
    private int startRequestCode = 0;
    //结束点的地址 标记
    private LocationInfo endLocation;
    private int endRequestCode = 1;

    private PreferenceStore preferenceHelper;

    /**
     * 自定义 进入 某个区域 的 距离
     */
    private float nearbyDistance = 30f;


    /**
     * Reused for every route: it is cleared before refilling, and this same list object is placed
     * in the request sent to the server.
     */
    private List<Location> pathLocations = new ArrayList<>();

    /**
     * A single list object shared with the adapter. It is changed only in place (clear and
     * addAll), so the adapter sees updates once notifyDataSetChanged is called.
     */
    private ArrayList<ServiceDistrictItem> serviceDistricts = new ArrayList<>();


    /**
     * 重写  InfoWindow 的 创建 View
     */
    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        // Inflated on first use and reused for every marker. fillInfoWindow rewrites its texts on
        // each call.
        View infoWindowView;

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindowView == null) {
                infoWindowView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_route_plan_service_win, null);
            }
            // The marker title already holds the name plus the distance, and the snippet holds
            // driveTime. Both are set where the markers are built.
            fillInfoWindow(marker, infoWindowView);
            return infoWindowView;

        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here is enough because getInfoWindow already supplies the whole
            // window view.
            return null;
        }

        public void fillInfoWindow(Marker marker, View infoWindow) {
            TextView serviceName = (TextView) infoWindow.findViewById(R.id.tv_route_plan_service_info);
            TextView driveTime = (TextView) infoWindow.findViewById(R.id.tv_driving_time);
            serviceName.setText(marker.getTitle());
            driveTime.setText(marker.getSnippet());
        }
    };

    /**
     * 监听 点击 marker 图标，显示 title 详情
     */
    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Recorded for every marker, including the current-location marker, which has no
            // matching item.
            selectedMarker = marker;
            LatLng latLng = marker.getPosition();
            ServiceDistrictItem districtItem = null;
            for (ServiceDistrictItem sItem : serviceDistricts) {
                // Finds the item by exact coordinate equality. Markers are built from the same
                // double values, so a service-area marker matches its item, while the centre
                // marker matches nothing and shows no window here.
                if (sItem.latitude == latLng.latitude && sItem.longitude == latLng.longitude) {
                    districtItem = sItem;
                    break;
                }
            }
            if (districtItem != null) {
                marker.showInfoWindow();
            }

            // Returning false lets the map also apply its default marker-click handling.
            return false;
        }
    };

    /**
     * 点击 Marker 上面的 InfoWindow 界面 进入服务区
     */
    private AMap.OnInfoWindowClickListener infoWindowClickListener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            LatLng markerPosition = marker.getPosition();
            ServiceDistrictItem selectItem = null;
            for (ServiceDistrictItem districtItem : serviceDistricts) {
                LatLng itemLatLng = new LatLng(districtItem.latitude, districtItem.longitude);
                // Uses the same exact-equality lookup as the marker click to map the window back
                // to its item.
                if (itemLatLng.latitude == markerPosition.latitude && itemLatLng.longitude == markerPosition.longitude) {
                    selectItem = districtItem;
                    break;
                }
            }
            if (selectItem != null) {
                // Hides the window of the marker whose click opened it.
                selectedMarker.hideInfoWindow();
                startServiceArea(selectItem.serviceName, selectItem.id);
            }
        }
    };

    private AMapGestureListener gestureListener = new AMapGestureListener() {

        @Override
        public void onDoubleTap(float v, float v1) {
            // A double tap only hides the panels. Each animate method returns at once if its panel
            // is already GONE.
            int targetVisibility = View.GONE;
            animateDistrictPanel(targetVisibility);
            animateAddressPanel(targetVisibility);
        }

        @Override
        public void onSingleTap(float v, float v1) {

        }

        @Override
        public void onFling(float v, float v1) {

        }

        @Override
        public void onScroll(float v, float v1) {

        }

        @Override
        public void onLongPress(float v, float v1) {

        }

        @Override
        public void onDown(float v, float v1) {

        }

        @Override
        public void onUp(float v, float v1) {

        }

        @Override
        public void onMapStable() {

        }
    };

    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A click first closes an open info window. Only a click with no window open toggles
            // the panels.
            if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                selectedMarker.hideInfoWindow();
            } else {

                // The district panel decides the target for both panels. For example, if the
                // district panel is VISIBLE, both panels are animated to GONE, even when the
                // address panel is already GONE, in which case that call returns without change.
                int targetVisibility = mRltServiceDistrict.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                animateDistrictPanel(targetVisibility);
                animateAddressPanel(targetVisibility);
            }
        }
    };


    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map view's state is saved in the same bundle as the fragment's state.
        Log.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    private View rootView;

    /**
     * Inflates the layout only while rootView is null and detaches it from any earlier parent,
     * because a view can have only one parent. Binding must run before initViews and
     * bindListeners, since both read the bound fields and bindListeners needs the aMap that
     * initViews sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_main, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // View 注入 框架
        ButterKnife.bind(this, rootView);

        // 初始化 界面与地图
        initViews();

        // 设置界面监听
        bindListeners();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwards creation to the map view here because the field is bound in onCreateView, which
        // runs before this callback.
        if (mMapView != null) {
            // 管理 地图的 生命周期
            mMapView.onCreate(savedInstanceState);
        }
    }


    /**
     * Sets up the list and the map. It must run after binding, because it reads mRv_list and
     * mMapView.
     */
    private void initViews() {

        preferenceHelper = new PreferenceStore(getActivity());
        // Replaces the field's initial 30f with the stored value, or 0.03f if none is stored.
        // findNearestDistrict compares item distances against this value.
        nearbyDistance = preferenceHelper.getFloat("anuto_enter_distance", 0.03f);

        //布局管理
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());

        layoutManager.setAutoMeasureEnabled(true); //采用自定义测量的方法,包裹WrapContent

        // The adapter is given the shared serviceDistricts list itself, which is why the loaders
        // fill that list in place.
        serviceAreaAdapter = new ServiceAreaListAdapter(getActivity(), serviceDistricts);
        //点击列表事件
        serviceAreaAdapter.setListener(new ItemEventListener() {
            @Override
            public void onItemEvent(int eventId, Object arg) {
                // Ignores eventId and treats every event as a request to open the tapped area.
                ServiceDistrictItem districtItem = (ServiceDistrictItem) arg;
                startServiceArea(districtItem.serviceName, districtItem.id);
            }
        });
        mRv_list.addItemDecoration(new LinearDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        mRv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv_list.setAdapter(serviceAreaAdapter);

        //初始化地图，设置各种相应的  回调函数地图
        aMap = mMapView.getMap();

        // Requires aMap, which the previous line sets from the map view.
        initMap();

    }

    private void initMap() {
        // With the fragment registered as the location source, enabling the location layer below
        // makes the map call activate, which starts requestLocation.
        aMap.setLocationSource(this);   //用于设置 当前位置
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);   //设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);  //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位模式为定位（AMap.LOCATION_TYPE_LOCATE）
    }

    /**
     * The fragment is the click listener for five views, and onClick dispatches by view id. The
     * map listeners need the aMap set in initViews.
     */
    private void bindListeners() {
        mEdtStartAddress.setOnClickListener(this);
        mEdtEndAddress.setOnClickListener(this);
        mLltServiceCount.setOnClickListener(this);
        mNavigationBtn.setOnClickListener(this);


        mVwExchangeAddress.setOnClickListener(this);

        aMap.setOnMarkerClickListener(markerClickListener);
        aMap.setOnInfoWindowClickListener(infoWindowClickListener);
        aMap.setOnMapClickListener(mapClickListener);


        aMap.setAMapGestureListener(gestureListener);
    }


    @Override
    public void activate(OnLocationChangedListener listener) {

        Log.i(TAG, "activate");
        // The listener is stored before requestLocation runs, because the location callback calls
        // it.
        locationListener = listener;
        // The locating indicator stays up until nearby areas load successfully and
        // setLocatingVisible(false) runs.
        setLocatingVisible(true);

        requestLocation();
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the fragment's resume and pause so it can start and stop its own
        // rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }


    private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
            // Clears the loading indicator and every map overlay, including the nearby-area
            // markers, whatever the outcome.
            hideLoading();
            aMap.clear();
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        // Only the first returned path is drawn, queried for service areas and
                        // summarised.
                        DrivePath drivePath = result.getPaths().get(0);
                        RouteOverlay drivingRouteOverlay = new RouteOverlay(
                                getContext(), aMap, drivePath,
                                result.getStartPos(),
                                result.getTargetPos(), null);
                        // Converts a 4dp line width to pixels for the current screen density.
                        drivingRouteOverlay.setLineWidth(DisplayUtils.dip2px(getContext(), 4f));
                        drivingRouteOverlay.setArrowsVisible(false);
                        drivingRouteOverlay.setTrafficEnabled(true);
                        drivingRouteOverlay.clear();
                        drivingRouteOverlay.drawRoute();
                        drivingRouteOverlay.zoomToFit();

                        // On-route markers come back later from the server and are added without
                        // clearing the map, so they sit on top of the drawn route.
                        loadRouteServiceAreas(drivePath, result.getStartPos(), result.getTargetPos());
                        showRouteSummary(result.getPaths().get(0));

                    } else {

                        ToastUtils.showToast(getContext(), R.string.no_result);

                    }

                } else {
                    ToastUtils.showToast(getContext(), R.string.no_result);
                }
            } else {

                // On a non-success code, the raw numeric code is shown as the toast text.
                ToastUtils.showToast(getContext(), String.valueOf(rCode));

            }

        }


        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

        }


        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

        }
    };

    /**
     * 请求定位
     */
    private void requestLocation() {
        // Hides the route summary panel, since this path shows nearby areas rather than a route.
        mNavigationLayout.setVisibility(View.GONE);
        //获取当前位置，如果有直接使用并发送给服务器，否则重新定位
        currentLocation = AmapLocationHelper.getInstance().getLastLocation();
        if (currentLocation == null) {
            AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
                @Override
                public void onLocationReceived(AMapLocation aMapLocation, LocationInfo locationInfo) {
                    // Stores the fix before loadNearbyDistricts, which reads currentLocation for
                    // its request body.
                    currentLocation = locationInfo;
                    locationListener.onLocationChanged(aMapLocation);
                    Log.i(TAG, "LocationInfo:" + currentLocation.toString());
                    loadNearbyDistricts();
                    // The start point defaults to the current position, stored under the
                    // current-position label.
                    cacheLocation(currentLocation, true);
                }

                @Override
                public void onLocationFailed(int errorCode, String errorInfo) {
                    ToastUtils.showToast(getActivity(), errorInfo);
                }
            });
        } else {
            loadNearbyDistricts();
            cacheLocation(currentLocation, true);
        }
    }

    /**
     * 缓存 起点 和 终点
     *
     * @param locationInfo
     * @param isStart
     */
    private void cacheLocation(LocationInfo locationInfo, boolean isStart) {
        // Stores a clone so that overwriting the address does not change the passed object, which
        // is often currentLocation. The current-position label stored here is the marker that
        // refreshRoute and getCityName look for. If cloning fails, the error is only logged and
        // the previous start or end stays in place.
        try {
            if (isStart) {
                startLocation = (LocationInfo) locationInfo.clone();
                startLocation.setAddress(getString(R.string.current_position_text));
            } else {
                endLocation = (LocationInfo) locationInfo.clone();
                endLocation.setAddress(getString(R.string.current_position_text));
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to clone LocationInfo object.");
        }
    }


    /**
     * Empties the list and refreshes the adapter before posting, so no stale areas are shown while
     * the request runs. The body carries the current longitude and latitude.
     */
    private void loadNearbyDistricts() {
        hasPathServices = false;
        serviceDistricts.clear();
        serviceAreaAdapter.notifyDataSetChanged();


        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("longitude", currentLocation.getLongitude());
        jsonParams.put("latitude", currentLocation.getLatitude());

        ApiClientHelper.postRequest(
                ApiUrls.getServiceAreaListUrl(),
                new TypeToken<List<ServiceDistrictItem>>() {
                },
                new JSONObject(jsonParams),
                new Response.Listener<ApiResult<List<ServiceDistrictItem>>>() {
                    @Override
                    public void onResponse(ApiResult<List<ServiceDistrictItem>> response) {


                        // Drops the response if the fragment has left its activity, because the
                        // steps below need getString and the bound views.
                        if (!isAdded() || isDetached()) {
                            return;
                        }

                        List<ServiceDistrictItem> districtItemList = response.getData();
                        // On null or empty data, shows a toast and returns, which leaves the
                        // locating indicator visible.
                        if (districtItemList == null || districtItemList.size() == 0) {
                            ToastUtils.showToast(getActivity(), R.string.no_service_district_fount);
                            return;
                        }

                        serviceDistricts.addAll(districtItemList);
                        serviceAreaAdapter.notifyDataSetChanged();
                        // The count comes from the string resource, formatted with the number of
                        // returned areas.
                        mTvTotalCount.setText(String.format(getString(R.string.nearby_total_district_count), districtItemList.size()));
                        // The list starts collapsed, and the service-count row toggles it in
                        // onClick.
                        mRv_list.setVisibility(View.GONE);
                        addDistrictMarkers(districtItemList);
                        setLocatingVisible(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        ToastUtils.showToast(getActivity(), err.getMessage());
                    }
                }, this);
    }


    /**
     * Returns the first item, in list order, whose distance is at most nearbyDistance, so it is
     * not necessarily the closest one; it returns null when no item qualifies or the list is
     * empty. Example: with distances 0.05, 0.02 and 0.01 and a limit of 0.03, the 0.02 item is
     * returned.
     */
    public ServiceDistrictItem findNearestDistrict(ArrayList<ServiceDistrictItem> districtItems) {
        ServiceDistrictItem checkedItem = null;
        for (ServiceDistrictItem districtItem : districtItems) {
            if (districtItem.distance <= nearbyDistance) {//判断进入服务区的距离
                checkedItem = districtItem;
                return checkedItem;
            }
        }
        return checkedItem;
    }


    /**
     * The locating indicator and the district panel are always shown in opposite states.
     */
    private void setLocatingVisible(boolean visible) {
        mGpsLocating.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRltServiceDistrict.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the map and, when there are items, adds a current-location marker plus one marker per
     * area. The service-area icon is shared by all the markers.
     */
    private void addDistrictMarkers(List<ServiceDistrictItem> listItems) {
        //清除当前地图上 marker
        if (aMap != null) {
            aMap.clear();
        }

        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        if (listItems != null && listItems.size() > 0) {
            // The centre marker uses currentLocation, which every caller has set before this
            // point.
            LatLng center = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            final ArrayList<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
            BitmapDescriptor bdA = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_location_marker);
            BitmapDescriptor currentBitmapDescriptor = BitmapDescriptorFactory.
                    fromResource(R.drawable.ic_current_district_marker);


            //添加中心区域 marker
            MarkerOptions centMarkerOptions = new MarkerOptions();
            centMarkerOptions.position(center);
            centMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location));
            centMarkerOptions.draggable(true);
            aMap.addMarker(centMarkerOptions);


            //添加服务区markers
            for (ServiceDistrictItem instance : listItems) {


                double longitude = instance.longitude;
                double latitude = instance.latitude;
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(bdA);
                markerOption.draggable(true);
                markerOption.position(latLng);
                markerOption.zIndex(10);
                // The title joins the name and the distance formatted through R.string.km, which
                // fillInfoWindow later shows.
                markerOption.title(instance.serviceName + " " + String.format(getString(R.string.km), instance.distance));
                markerOption.snippet(instance.driveTime);
                markerOptions.add(markerOption);
            }

            aMap.setInfoWindowAdapter(infoWindowAdapter);
            // Passing true asks the map to move the camera so that all the added markers are in
            // view.
            aMap.addMarkers(markerOptions, true);
            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);

        }
    }


    /**
     * Adds the area markers without clearing the map, so the drawn route stays visible. Passing
     * false to addMarkers keeps the camera that zoomToFit set.
     */
    private void addRouteMarkers(List<ServiceDistrictItem> listItems) {

        if (listItems != null && listItems.size() > 0) {
            final ArrayList<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
            BitmapDescriptor bdA = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_location_marker);

            //添加服务区 markers
            for (ServiceDistrictItem instance : listItems) {

                double longitude = instance.longitude;
                double latitude = instance.latitude;
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(bdA);
                markerOption.draggable(true);
                markerOption.position(latLng);
                markerOption.zIndex(10);
                markerOption.title(instance.serviceName + " " + String.format(getString(R.string.km), instance.distance));
                markerOption.snippet(instance.driveTime);
                markerOptions.add(markerOption);
            }

            aMap.setInfoWindowAdapter(infoWindowAdapter);
            aMap.addMarkers(markerOptions, false);

        }
    }

    /**
     * Passes the on-route list only when hasPathServices is true; otherwise it passes null. The
     * last argument is always 0.
     */
    private void startServiceArea(String title, int serviceId) {

        String startCity = getCityName(startLocation);
        String endCity = getCityName(endLocation);
        Log.i(TAG, "start:" + startCity + ";endCity:" + endCity);
        ServiceAreaActivity.start(
                getActivity(), title, serviceId,
                hasPathServices ? serviceDistricts : null,
                startCity, endCity,
                0);
    }

    /**
     * Returns a city name cut before the first "市". Example: "杭州市" becomes "杭州". For null or the
     * current-position label it reads currentLocation's city. Otherwise it uses the city when that
     * contains "市", or else the address.
     */
    private String getCityName(LocationInfo location) {
        String cityName;
        if (location == null || getString(R.string.current_position_text)
                .equals(location.getAddress())) {
            int index = currentLocation.getCity().indexOf("市");
            cityName = index >= 0 ? currentLocation.getCity().substring(0, index) : currentLocation.getCity();
        } else {
            String city = location.getCity();
            if (!city.contains("市")) {
                city = location.getAddress();
            } else {
                city = location.getCity();
            }
            int cityIndex = city.indexOf("市");
            // When neither the city nor the address contains "市", the whole getCity value is
            // returned.
            cityName = cityIndex >= 0 ? city.substring(0, cityIndex) : location.getCity();
        }
        return cityName;
    }

    /**
     * 动态隐藏与显示地址输入面板
     *
     * @param visibility
     */
    private void animateAddressPanel(final int visibility) {
        // Cancels any running animation before checking the panel's visibility, so repeated taps
        // start from the panel's current state.
        mRlInputAddress.clearAnimation();
        Animation address;
        // Animates only a real change: VISIBLE to GONE slides out, and GONE to VISIBLE slides in.
        // Any other pair, including an INVISIBLE panel, returns without change.
        if (mRlInputAddress.getVisibility() == View.VISIBLE && visibility == View.GONE) {
            address = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_out);
        } else if (mRlInputAddress.getVisibility() == View.GONE && visibility == View.VISIBLE) {
            //打开
            mRlInputAddress.setVisibility(View.VISIBLE);
            address = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in);
        } else {
            return;
        }
        mRlInputAddress.setAnimation(address);
        address.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final visibility is applied only when the animation ends, so a panel sliding
                // out stays drawn until then.
                mRlInputAddress.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        address.start();
    }

    /**
     * 动态隐藏与显示服务区列表面板
     *
     * @param visibility
     */
    private void animateDistrictPanel(final int visibility) {

        // Follows the same rules as animateAddressPanel, using the bottom slide animations.
        mRltServiceDistrict.clearAnimation();
        Animation address;
        if (mRltServiceDistrict.getVisibility() == View.VISIBLE && visibility == View.GONE) {
            address = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
        } else if (mRltServiceDistrict.getVisibility() == View.GONE && visibility == View.VISIBLE) {
            //打开
            mRltServiceDistrict.setVisibility(View.VISIBLE);
            address = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        } else {
            return;
        }


        mRltServiceDistrict.setAnimation(address);
        address.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRltServiceDistrict.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        address.start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_trip_start:
                openRoutePlace(startRequestCode, R.string.trip_start_address);
                break;
            case R.id.edt_trip_end:
                openRoutePlace(endRequestCode, R.string.trip_end_address);
                break;
            case R.id.btn_exchange_address:
                // Swaps the start and the end, shows either an address or a placeholder in each
                // field, and searches again only when both points are set. The button is disabled
                // while this runs.
                mVwExchangeAddress.setEnabled(false);
                LocationInfo tempLocation = startLocation;
                startLocation = endLocation;
                endLocation = tempLocation;

                if (startLocation != null) {
                    mEdtStartAddress.setText(startLocation.getAddress());
                } else {
                    mEdtStartAddress.setText("输入起点");
                }

                if (endLocation != null) {
                    mEdtEndAddress.setText(endLocation.getAddress());
                } else {
                    mEdtEndAddress.setText("输入终点");
                }

                if (startLocation != null && endLocation != null) {
                    refreshRoute(startLocation, endLocation);
                }
                mVwExchangeAddress.setEnabled(true);

                break;
            case R.id.llt_service_count:
                // Toggles the list only when it has items. The break inside the if stops the list
                // from being shown again right after it is hidden.
                if (!serviceDistricts.isEmpty()) {
                    if (mRv_list.getVisibility() == View.VISIBLE) {
                        mRv_list.setVisibility(View.GONE);
                        break;
                    }
                    mRv_list.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_navigation:
                startNavigation(startLocation, endLocation);
                break;

        }
    }

    /**
     * Requires both locations to be set, since their coordinates are read directly. The current
     * area list goes to navigation along with the two points.
     */
    private void startNavigation(LocationInfo startLocation, LocationInfo endLocation) {
        NaviLatLng start = new NaviLatLng(startLocation.getLatitude(), startLocation.getLongitude());
        NaviLatLng end = new NaviLatLng(endLocation.getLatitude(), endLocation.getLongitude());
        GPSNaviActivity.start(getContext(), start, end, serviceDistricts);
    }

    /**
     * 搜索导航路线
     */
    private void searchDriveRoute(LocationInfo startLocation, LocationInfo endLocation) {
        // Collapses the list and shows the loading indicator, which the drive-route callback
        // hides.
        mRv_list.setVisibility(View.GONE);
        showLoading();
        if (routeSearch == null) {
            routeSearch = new RouteSearch(getContext());
            routeSearch.setRouteSearchListener(routeSearchListener);
        }

        LatLonPoint start = new LatLonPoint(startLocation.getLatitude(), startLocation.getLongitude());
        LatLonPoint end = new LatLonPoint(endLocation.getLatitude(), endLocation.getLongitude());


        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                start, end);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                12, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The query runs asynchronously, and its result arrives in
        // routeSearchListener.onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }


    /**
     * 显示路线摘要信息 */
    private void showRouteSummary(DrivePath path) {

        // Adds up each step's distance in metres and duration in seconds to get the path totals.
        int totalDistance = 0;
        int totalSeconds = 0;
        for (DriveStep step : path.getSteps()) {
            totalDistance += step.getDistance();
            totalSeconds += step.getDuration();
        }

        Log.d(TAG, "distance:" + totalDistance);

        // Integer division drops leftover seconds. Example: 5430 s becomes 90 minutes, shown as
        // "1小时30分钟". A whole number of hours, such as 120 minutes, shows hours only.
        int totalMinutes = totalSeconds / 60;
        StringBuilder builder = new StringBuilder();
        if (totalMinutes < 60) {
            builder.append(totalMinutes).append("分钟");
        } else {
            builder.append(totalMinutes / 60).append("小时");
            int minutes = totalMinutes % 60;
            if (minutes > 0) {
                builder.append(totalMinutes % 60).append("分钟");
            }
        }

        builder.append(" ");
        // Under 100 m the distance is shown in metres; from 100 m it is shown in kilometres with
        // one decimal and grouping. Example: 12345 m becomes "12.3公里", and 150 m becomes "0.2公里".
        if (totalDistance < 100) {
            builder.append(totalDistance).append("米");
        } else {
            builder.append(new DecimalFormat("#,##0.0").format(totalDistance / 1000.0)).append("公里");
        }

        mTvDistance.setText(builder.toString());

        // Tolls come from the path and are formatted into the toll string resource. The summary
        // panel is shown only once a route exists.
        mTvRoadToll.setText(String.format(getString(R.string.main_road_toll), path.getTolls()));
        mNavigationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Flattens the polyline points of every step, in order, into pathLocations. It serialises them
     * with Gson together with the start and end points and posts them to get the areas along the
     * route.
     */
    private void loadRouteServiceAreas(DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint) {

        hasPathServices = false;
        pathLocations.clear();

        Location start = new Location();
        start.latitude = startPoint.getLatitude();
        start.longitude = startPoint.getLongitude();

        Location end = new Location();
        end.latitude = endPoint.getLatitude();
        end.longitude = endPoint.getLongitude();

        int stepCount = drivePath.getSteps().size();
        for (int i = 0; i < stepCount; i++) {
            DriveStep step = drivePath.getSteps().get(i);
            for (LatLonPoint point : step.getPolyline()) {
                Location location = new Location();
                location.latitude = point.getLatitude();
                location.longitude = point.getLongitude();
                pathLocations.add(location);
            }
        }


        RequestSpecifiedWayServiceAreaObj specifiedArg = new RequestSpecifiedWayServiceAreaObj();
        specifiedArg.endCoordinate = end;
        specifiedArg.startCoordinate = start;
        specifiedArg.pathCoordinates = pathLocations;


        String json = new Gson().toJson(specifiedArg);
        Log.i(TAG, "TAG-->json:" + json);

        ApiClientHelper.postRequest(
                ApiUrls.getSpecifiedWayServiceAreaListUrl(),
                new TypeToken<List<ServiceDistrictItem>>() {
                },
                json,
                new Response.Listener<ApiResult<List<ServiceDistrictItem>>>() {
                    @Override
                    public void onResponse(ApiResult<List<ServiceDistrictItem>> response) {

                        // Data that is present but empty still clears the list and shows a count
                        // of 0, yet leaves hasPathServices false. A failed response or a network
                        // error changes nothing.
                        if (response.success && response.getData() != null) {
                            if (response.getData().size() > 0) {
                                hasPathServices = true;
                            }

                            Log.i(TAG, "json--->:" + response.getRawData());
                            mTvTotalCount.setText(String.format(getString(R.string.trip_total_district_count), response.getData().size()));
                            serviceDistricts.clear();
                            serviceDistricts.addAll(response.getData());
                            serviceAreaAdapter.notifyDataSetChanged();
                            addRouteMarkers(response.getData());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {

                    }
                }, this);

    }


    /**
     * 以给定的起点和终点规划路线(语音导航)
     */
    public void planRoute(LocationInfo start, LocationInfo end) {
        // Public entry point that sets both ends directly and searches. Both arguments must be
        // non-null, because their addresses are read at once.
        startLocation = start;
        endLocation = end;
        mEdtStartAddress.setText(start.getAddress());
        mEdtEndAddress.setText(end.getAddress());
        refreshRoute(startLocation, endLocation);
    }

    private void openRoutePlace(int reqCode, int hint) {
        Intent intent = new Intent(getActivity(), RoutePlaceActivity.class);
        // The hint for the place-picker screen is passed as the "textHint" extra.
        intent.putExtra("textHint", getString(hint));
        startActivityForResult(intent, reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and the picked place is expected in the "addressInfo"
        // extra.
        if (resultCode == Activity.RESULT_OK) {

            LocationInfo locationInfo = data.getParcelableExtra("addressInfo");
            if (requestCode == startRequestCode) {
                startLocation = locationInfo;
                mEdtStartAddress.setText(startLocation.getAddress());
                // The picked LocationInfo is also stored as the view's tag.
                mEdtStartAddress.setTag(locationInfo);
            } else if (requestCode == endRequestCode) {
                endLocation = locationInfo;
                mEdtEndAddress.setText(endLocation.getAddress());
                mEdtEndAddress.setTag(locationInfo);
            }

            Log.i("TAG", "city:" + locationInfo.getCity() + ";key:" + locationInfo.getAddress());
            // A search runs only once both points are set, so picking only the first point just
            // fills its field.
            if (startLocation != null && endLocation != null) {
                refreshRoute(startLocation, endLocation);
            }


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears and destroys the map. Nulling rootView makes the next onCreateView inflate a new
        // layout, and unbinding nulls the bound fields.
        aMap.clear();
        mMapView.onDestroy();
        rootView = null;
        aMap = null;
        ButterKnife.unbind(this);
    }

    @Override
    public boolean isLoading() {
        // Always returns false.
        return false;
    }


    /**
     * If either end carries the current-position label, it gets a fresh fix first, replaces that
     * end with a labelled clone and then searches. The start is checked first, so when both ends
     * carry the label only the start is refreshed. The search reads the startLocation and
     * endLocation fields rather than the parameters.
     */
    private void refreshRoute(final LocationInfo startInfo, final LocationInfo endInfo) {
        final String currentText = getString(R.string.current_position_text);
        if (startInfo.getAddress().equals(currentText) ||
                endInfo.getAddress().equals(currentText)) {

            AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
                @Override
                public void onLocationReceived(AMapLocation aMapLocation, LocationInfo locationInfo) {
                    // Updates currentLocation as well, so getCityName works from the same fix.
                    currentLocation = locationInfo;
                    if (startInfo.getAddress().equals(currentText)) {
                        cacheLocation(locationInfo, true);
                    } else {
                        cacheLocation(locationInfo, false);
                    }
                    searchDriveRoute(startLocation, endLocation);
                }

                @Override
                public void onLocationFailed(int errorCode, String errorInfo) {
                    ToastUtils.showToast(getActivity(), errorInfo);
                }
            });
        } else {
            searchDriveRoute(startLocation, endLocation);
        }

    }
}

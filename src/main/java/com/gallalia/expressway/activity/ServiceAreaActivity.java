/*
 * Shows one expressway service area as a four-tab page (food, gas, parking, repair), with an image
 * banner above the tabs and a floating help button. The launch intent supplies the area id, the
 * starting tab, the route cities and a list of nearby service areas. onCreate requests data only
 * for the starting tab; other tabs ask for theirs through the ServiceAreaRequests callbacks. Each
 * response is routed to the matching fragment by type. One shared pending-request counter gates
 * new requests and decides when the nearby list from a paired header and nearby request is handed
 * to a fragment.
 */
package com.gallalia.expressway.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.AppBarOffsetListener;
import app.callback.ServiceAreaIdProvider;
import app.callback.AppBarStateProvider;
import app.callback.RouteCitiesProvider;
import app.callback.PendingRequestCounter;
import app.callback.ServiceAreaRequests;
import app.callback.HelpButtonHost;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.fragment.BaseServiceAreaFragment;
import com.gallalia.expressway.fragment.ServiceAreaAutoRepairFragment;
import com.gallalia.expressway.fragment.ServiceAreaFragment;
import com.gallalia.expressway.fragment.ServiceAreaGasStationFragment;
import com.gallalia.expressway.fragment.ServiceAreaParkingLotFragment;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.model.AdItem;
import com.gallalia.expressway.model.GasItem;
import com.gallalia.expressway.model.ServiceAreaAutoRepairNearbyObj;
import com.gallalia.expressway.model.ServiceAreaAutoRepairObj;
import com.gallalia.expressway.model.ServiceAreaCateObj;
import com.gallalia.expressway.model.ServiceAreaGasStationNearbyObj;
import com.gallalia.expressway.model.ServiceAreaGasStationObj;
import com.gallalia.expressway.model.ServiceAreaParkingLotNearbyObj;
import com.gallalia.expressway.model.ServiceAreaParkingLotObj;
import com.gallalia.expressway.model.ServiceDistrictItem;
import com.gallalia.expressway.model.ServiceNearByItem;
import com.gallalia.expressway.model.ShopDetail;
import com.gallalia.expressway.ui.BannerViewPager;
import com.gallalia.expressway.ui.FloatingButton;
import com.gallalia.expressway.ui.TitlebarLayout;
import com.gallalia.expressway.utils.CallUtils;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.PreferenceUtils;
import com.gallalia.expressway.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Implements the callback interfaces so its fragments can read the app bar state, the pending
 * request count, the service area id and the route cities, start the four tab requests, and show
 * or hide the help button.
 */
public class ServiceAreaActivity extends BaseActivity
		implements AppBarStateProvider,PendingRequestCounter,ServiceAreaRequests,ServiceAreaIdProvider,RouteCitiesProvider,HelpButtonHost {

	/**
	 * 美食数据保存的Key
	 */
	public static final String CATE_DATA_KEY="service_area_cate_data";
	/**
	 * 加油数据保存的Key
	 */
	public static final String GAS_STATION_DATA_KEY="service_area_gas_station_data";

	/**
	 * 停车数据保存的Key
	 */
	public static final String PARKING_LOT_DATA_KEY="service_area_parking_lot_data";

	/**
	 * 维修数据保存的Key
	 */
	public static final String AUTO_REPAIR_DATA_KEY="service_area_auto_repair_data";

	/**
	 * Tab美食索引
	 */
	public static final int CATE_TAB_INDEX=0;
	/**
	 * Tab加油索引
	 */
	public static final int GAS_STATION_TAB_INDEX =1;

	/**
	 * Tab停车索引
	 */
	public static final int PARKING_LOT_TAB_INDEX =2;

	/**
	 * Tab维修索引
	 */
	public static final int AUTO_REPAIR_TAB_INDEX =3;

	/**
	 * 服务区名称的Key
	 */
	private static final String KEY_SERVICE_AREA_NAME ="service_area_name";

	/**
	 * 服务区id的Key
	 */
	private static final String KEY_SERVICE_AREA_ID ="service_area_id";

	/**
	 * 起点城市的Key
	 */
	private static final String KEY_STAR_CITY ="star_city";

	/**
	 * 终点城市的Key
	 */
	private static final String KEY_END_CITY ="end_city";


	/**
	 * 服务区选中Tab的Key
	 */
	private static final String KEY_SERVICE_AREA_MODE_ID ="service_area_mode_id";

	/**
	 * 附近服务区列表的Key
	 */
	private static final String KEY_SERVICE_AREA_SEARCH_LIST ="service_area_search_list";

	private static final String TAG = ServiceAreaActivity.class.getSimpleName();

	/**
	 * Text color of every unselected tab label; the selected label gets white text on its color
	 * from tabColors instead.
	 */
	private static final int UNSELECTED_TEXT_COLOR = Color.parseColor("#3a3a3a");

	/**
	 * 活动页展示
	 */
	public static void start(Context context,String name, int id, ArrayList<ServiceDistrictItem> searchList, String start,String end, int tabId) {
		// Puts all six extras; readIntentExtras reads them back under the same keys, and tabId
		// becomes serviceAreaModeId, the tab that is selected and loaded first.
		Intent intent = new Intent(context,ServiceAreaActivity.class);
		intent.putExtra(KEY_SERVICE_AREA_NAME,name);
		intent.putExtra(KEY_SERVICE_AREA_ID, id);
		intent.putParcelableArrayListExtra(KEY_SERVICE_AREA_SEARCH_LIST,searchList);
		intent.putExtra(KEY_STAR_CITY,start);
		intent.putExtra(KEY_END_CITY,end);
		intent.putExtra(KEY_SERVICE_AREA_MODE_ID,tabId);
		context.startActivity(intent);
	}

	/**
	 * 活动页展示
	 */
	public static void start(Context context,String name, int id, ArrayList<ServiceDistrictItem> searchList, String start,String end) {
		// Same as the other overload but without the tab extra, so readIntentExtras falls back to
		// CATE_TAB_INDEX and the food tab is loaded first.
		Intent intent = new Intent(context,ServiceAreaActivity.class);
		intent.putExtra(KEY_SERVICE_AREA_NAME,name);
		intent.putExtra(KEY_SERVICE_AREA_ID, id);
		intent.putParcelableArrayListExtra(KEY_SERVICE_AREA_SEARCH_LIST,searchList);
		intent.putExtra(KEY_STAR_CITY,start);
		intent.putExtra(KEY_END_CITY,end);
		context.startActivity(intent);
	}

	/**
	 * AppBarLayout 监听返回的当前值
	 */
	private int appBarState =-1;

	/**
	 * 跟布局
	 */
	private View rootView;

	private String serviceAreaName;

	/**
	 * Read from the intent, -1 when the extra is missing; sent as serviceId in every header and
	 * food request and returned by getServiceAreaId.
	 */
	private int serviceAreaId;

	/**
	 * The start and end cities are only stored here and handed out through getStartCity and
	 * getEndCity.
	 */
	private String starCity;

	private String endCity;

	/**
	 * 附近服务区数据集合
	 */
	private ArrayList<ServiceDistrictItem> searchList;

	/**
	 * 当前位置信息
	 */
	private LocationInfo userLocation;

	/**
	 * Tab导航栏
	 */
	private TabLayout tabLayout;

	/**
	 * Collapsed by onTabSelected after a tab tap; its offset changes update appBarState through
	 * appBarOffsetListener.
	 */
	private AppBarLayout appBarLayout;

	/**
	 * ViewPage
	 */
	private ViewPager viewPager;

	/**
	 * Index of the tab to open first, 0 to 3; requestInitialTabData turns a negative value into
	 * the food tab, and selectDefaultTab selects it.
	 */
	private int serviceAreaModeId;

	/**
	 * One fragment per tab in tab-index order; the pager adapter and all dispatch and notify
	 * methods read it.
	 */
	private List<Fragment> fragments;
	/**
	 * 轮播图
	 */
	private BannerViewPager bannerViewPager;

	/**
	 * 指示器
	 */
	private LinearLayout indicatorLayout;

	/**
	 * 广告图片集合
	 */
	private List<AdItem> adList = new ArrayList<>();

	/**
	 * Banner images from the first successful response that carries any; while this list is
	 * non-empty, loadAdImages ignores later image strings.
	 */
	private List<AdItem> bannerItems = new ArrayList<>();

	/**
	 * 请求会话数量
	 */
	private AtomicInteger pendingRequestCount=new AtomicInteger(0);

	/**
	 * Nearby rows shared by the gas, parking and repair tabs; each nearby request clears it, its
	 * response refills it, and the notify methods hand this same list object to the tab's
	 * fragment.
	 */
	private List<ServiceNearByItem> nearbyItems;

	/**
	 * 是否初始化Tab
	 */
	private boolean isInitialTabSelection=true;

	/**
	 * 悬浮按钮，点击拨打12122
	 */
	private FloatingButton helpButton;

	/**
	 * 停车 选择的次数
	 */
	private int tabSelectCount;

	/**
	 * 返回键的点击事件
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Stores the latest state reported for the app bar, which getAppBarState returns; it stays -1
	 * until the first report.
	 */
	private AppBarOffsetListener appBarOffsetListener=new AppBarOffsetListener() {
		@Override
		public void onStateChanged(AppBarLayout appBarLayout, int state) {
			appBarState=state;
		}
	};

	/**
	 * Tab选中切换监听
	 */
	private TabLayout.OnTabSelectedListener tabSelectedListener=new TabLayout.OnTabSelectedListener() {


		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// Restyles every tab. The selected one gets its tabColors entry as background with
			// white text, and the rest get white with UNSELECTED_TEXT_COLOR. Child 1 of each
			// custom view is the label that createTabView filled.
			int curIndex=0;
			for (int i = 0; i < tabLayout.getTabCount(); i++){
				TabLayout.Tab tabAt=tabLayout.getTabAt(i);

				TextView tvItem = (TextView) ((ViewGroup)tabAt.getCustomView()).getChildAt(1);
				if (tab == tabAt) {
					tvItem.setBackgroundColor(tabColors.get(i));
					tvItem.setTextColor(Color.WHITE);
					curIndex=i;
				} else {
					tvItem.setBackgroundColor(Color.WHITE);
					tvItem.setTextColor(UNSELECTED_TEXT_COLOR);
				}
			}
			Log.i(TAG,"curIndex:"+curIndex+";"+isInitialTabSelection);

			// tabSelectCount counts selections of the parking tab. Here the help button is shown
			// on the repair tab only while that count is still 0. onResume also shows it when the
			// pager is on the repair tab.
			if (curIndex== PARKING_LOT_TAB_INDEX){
				tabSelectCount++;
			}
			if (curIndex== AUTO_REPAIR_TAB_INDEX && tabSelectCount==0){
				helpButton.show();
			}
			// The pager moves only when it is not already on the chosen tab. A swipe is relayed to
			// the tabs through the page-change listener after the pager has moved, so this block
			// is skipped and the app bar is left alone. A tab tap moves the pager here and
			// collapses the app bar. The exception is the first programmatic selection from
			// selectDefaultTab, which only clears isInitialTabSelection.
			if (viewPager.getCurrentItem()!=curIndex){
				viewPager.setCurrentItem(curIndex,true);
				if (isInitialTabSelection){
					isInitialTabSelection =false;
				}else {
					appBarLayout.setExpanded(false);
				}

			}
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	private ArrayMap<Integer, Integer> tabColors =new ArrayMap<>();


	/**
	 * initTabColors must run before initViews, because createTabView and onTabSelected read
	 * tabColors. initAdList fills adList before initViews hands it to the banner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_service_area);
		rootView = findViewById (R.id.cl_root);

		// readIntentExtras must run before requestInitialTabData, which needs serviceAreaModeId,
		// serviceAreaId and searchList. The requests start here, but their responses use fragments
		// and bannerViewPager, which initViews assigns at the end of onCreate.
		initLocation();
		readIntentExtras();
		requestInitialTabData();

		// The custom title bar is installed only when an action bar exists; setTitleText below
		// runs either way.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			TitlebarLayout titlebar = new TitlebarLayout(this);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(titlebar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			titlebar.setTitleWithColor(serviceAreaName,Color.parseColor("#147dfb"));
			titlebar.setBackground(R.color.white);
			titlebar.boldTitle();
			titlebar.setBackPadding(DisplayUtils.dpToPx(this,-5.0F),DisplayUtils.dpToPx(this,10.0F));
			titlebar.setClickBackListener(backClickListener);
			titlebar.setLeftImage(R.mipmap.ic_service_area_left_arrow);
		}
		setTitleText(serviceAreaName);
		initTabColors();
		initAdList();
		initViews();
	}

	/**
	 * 初始化当前位置
	 */
	private void initLocation() {
		// Uses the helper's last known location when there is one; otherwise asks for one
		// asynchronously. userLocation stays null until the callback fires and remains null on
		// failure. In that case each nearby request skips its call and starts this lookup again.
		userLocation= AmapLocationHelper.getInstance().getLastLocation();
		if (null==userLocation){
			AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
				@Override
				public void onLocationReceived(AMapLocation aMapLocation, LocationInfo locationInfo) {
					userLocation=locationInfo;
				}

				@Override
				public void onLocationFailed(int i, String s) {

				}
			});

		}
	}


	/**
	 * 获得相关意图数据
	 */
	private void readIntentExtras() {
		// Missing extras leave the name, cities and list null, the id at -1 and the mode at the
		// food tab.
		if (getIntent()!=null){
			serviceAreaName = getIntent().getStringExtra(KEY_SERVICE_AREA_NAME);
			serviceAreaId = getIntent().getIntExtra(KEY_SERVICE_AREA_ID,-1);
			serviceAreaModeId = getIntent().getIntExtra(KEY_SERVICE_AREA_MODE_ID, CATE_TAB_INDEX);

			starCity = getIntent().getStringExtra(KEY_STAR_CITY);
			endCity = getIntent().getStringExtra(KEY_END_CITY);

			searchList = getIntent().getParcelableArrayListExtra(KEY_SERVICE_AREA_SEARCH_LIST);
		}

	}

	/**
	 * Maps each tab index to the background of its selected label. ArrayMap.get returns null for
	 * an index not put here, and unboxing that null in a color setter would throw.
	 */
	private void initTabColors(){
		tabColors.put(CATE_TAB_INDEX,Color.parseColor("#fda300"));
		tabColors.put(GAS_STATION_TAB_INDEX,Color.parseColor("#1d8be7"));
		tabColors.put(PARKING_LOT_TAB_INDEX,Color.parseColor("#f63934"));
		tabColors.put(AUTO_REPAIR_TAB_INDEX,Color.parseColor("#27c89a"));
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		// The tabs get their custom views before the listener is attached, because onTabSelected
		// reads each tab's custom view. The help button and the adapter are set up before
		// selectDefaultTab, whose select() runs onTabSelected; that may move the pager and show
		// the help button.
		tabLayout =  findViewById(R.id.tab);
		viewPager = findViewById(R.id.vp_service_area);
		appBarLayout = findViewById(R.id.appbar);
		appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);

		// Added in tab-index order, so page position, tab index and the *_TAB_INDEX constants line
		// up.
		fragments=new ArrayList<>();
		Fragment fragment1 = ServiceAreaFragment.newInstance();
		Fragment fragment2 = ServiceAreaGasStationFragment.newInstance();
		Fragment fragment3 = ServiceAreaParkingLotFragment.newInstance();

		Fragment fragment4 = ServiceAreaAutoRepairFragment.newInstance();

		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment4);

		// Tab texts are set here and later copied into the custom labels by createTabView, so the
		// tabs must exist before initTabViews runs.
		tabLayout.addTab(tabLayout.newTab().setText("美食"));
		tabLayout.addTab(tabLayout.newTab().setText("加油"));
		tabLayout.addTab(tabLayout.newTab().setText("停车"));
		tabLayout.addTab(tabLayout.newTab().setText("维修"));

		initTabViews();
		tabLayout.addOnTabSelectedListener(tabSelectedListener);

		ServiceAreaPagerAdapter serviceAreaPagerAdapter = new ServiceAreaPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(serviceAreaPagerAdapter);

		// Keeps the selected tab in step when the user swipes between pages.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		bannerViewPager = findViewById(R.id.banner_viewPager);
		indicatorLayout = findViewById(R.id.ovalLayout);

		// The banner starts with the still-empty bannerItems and the single adList entry;
		// loadAdImages calls setData again once a response supplies images.
		bannerViewPager.setData(this,bannerItems,adList,indicatorLayout,R.drawable.point_wihte,R.drawable.point_wihte_transparent);
		initHelpButton();
		selectDefaultTab();
	}

	/**
	 * 初始化悬浮按钮
	 */
	private void initHelpButton() {
		// A tap dials the fixed number through CallUtils; showHelpButton, hideHelpButton,
		// onTabSelected and the lifecycle methods decide when the button is visible.
		helpButton = new FloatingButton(context, new FloatingButton.OnFloatingClickListener() {
			@Override
			public void onFloatingClick() {
				CallUtils.callPhone(ServiceAreaActivity.this,"12122");
			}
		});
	}

	@Override
	public void showHelpButton() {
		helpButton.show();
	}

	@Override
	public void hideHelpButton() {
		helpButton.hide();
	}

	/**
	 * 初始化默认的Tab
	 */
	private void selectDefaultTab(){
		// TabLayout selects the first added tab before the listener is attached, so the food tab
		// fires no selection here. Clearing isInitialTabSelection makes the next tab tap collapse
		// the app bar. For the other modes, select() runs onTabSelected, which moves the pager and
		// uses up the initial flag without collapsing.
		if (serviceAreaModeId==CATE_TAB_INDEX){
			isInitialTabSelection =false;
		}else {
			TabLayout.Tab tabAt=tabLayout.getTabAt(serviceAreaModeId);
			tabAt.select();
		}
	}


	@Override
	public int getAppBarState() {
		return appBarState;
	}

	private void initAdList() {
		// Adds one fixed AdItem with id 1 to adList, which the banner receives alongside
		// bannerItems.
		AdItem adItem=new AdItem(1,"2130837856");
		adList.add(adItem);
	}

	/**
	 * 初始化TabView
	 */
	private void initTabViews(){
		// Must follow the addTab calls, because createTabView reads each tab's text to fill its
		// label.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			tabLayout.getTabAt(i).setCustomView(createTabView(i));
		}
	}

	/**
	 * 创建Tab item
	 */
	private View createTabView(int index) {
		// The label height is fixed at 41dp converted to pixels.
		View v = getLayoutInflater().inflate(R.layout.item_service_area_tab, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this,41.0F)));
		final TextView tvItem = v.findViewById(R.id.tv_item_Service_area_tab);
		// Only the food label is highlighted up front, matching the tab TabLayout selects first.
		// The other labels keep the layout's look until onTabSelected restyles them.
		if (index==CATE_TAB_INDEX){
			tvItem.setBackgroundColor(tabColors.get(CATE_TAB_INDEX));
			tvItem.setTextColor(Color.WHITE);
		}

		tvItem.setText(tabLayout.getTabAt(index).getText());
		return v;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The help button is hidden whenever the activity leaves the foreground; onResume brings
		// it back only for the repair tab.
		helpButton.hide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the button hidden in onPause, but only when the pager is on the repair tab.
		if (viewPager.getCurrentItem()==AUTO_REPAIR_TAB_INDEX){
			helpButton.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the floating button once more as the activity is destroyed.
		helpButton.hide();
	}

	/**
	 * 按初始Tab请求数据
	 */
	private void requestInitialTabData() {
		// A negative mode becomes the food tab. A mode above 3 reaches the default branch and
		// requests nothing.
		if (serviceAreaModeId<0){
			serviceAreaModeId=CATE_TAB_INDEX;
		}

		switch (serviceAreaModeId){
			case CATE_TAB_INDEX:
				// The first food page is page 1, loaded with the loading view and the clearAll
				// flag.
				requestCateList(1,true,true);
				break;
			case GAS_STATION_TAB_INDEX:
				// The other tabs are loaded with withLoading true (loading view) and force
				// true, which skips the pending-count check.
				requestGasStationInfo(true,true);
				break;
			case PARKING_LOT_TAB_INDEX:
				requestParkingLotInfo(true,true);
				break;
			case AUTO_REPAIR_TAB_INDEX:
				requestAutoRepairInfo(true,true);
				break;
			default:

				break;
		}
	}

	@Override
	public void requestCateList(int pageIndex,boolean clearAll,boolean withLoading) {
		Log.i(TAG, "requestCateList-->requestCount:" + pendingRequestCount.get());
		// Runs only when nothing is pending. This method has no force flag, so the count is set
		// straight to 1 rather than incremented. While it is 1, non-forced requests for the other
		// tabs are ignored.
		if (pendingRequestCount.get()==0){
			if (withLoading)
				showLoading();

			pendingRequestCount.set(1);
			Log.i(TAG, "requestCateList-->requestCount:" + pendingRequestCount.get());

			Map<String, Object> paramsMap = new HashMap<String, Object>();
			// pageIndex is sent with 20 items per page.
			paramsMap.put("pageindex", pageIndex);
			paramsMap.put("pagesize", 20);
			paramsMap.put("serviceId", serviceAreaId);
			JSONObject param = new JSONObject(paramsMap);
			ApiClientHelper.postRequest(ApiUrls.getCateSpecialColumnInfoUrl(),
					new TypeToken<ServiceAreaCateObj>() {
					}, param, new Response.Listener<ApiResult<ServiceAreaCateObj>>() {

						@Override
						public void onResponse(ApiResult<ServiceAreaCateObj> response) {
							// On success, the root is stretched if needed, the raw response is
							// cached under CATE_DATA_KEY and the banner may be filled. On every
							// outcome the food fragment gets the shop list, null on failure, with
							// clearAll passed through.
							hideLoading();
							pendingRequestCount.decrementAndGet();
							List<ShopDetail> shops=null;
							if (response.success) {
								ensureHeaderVisible();
								Log.i(TAG, response.getRawData());
								PreferenceUtils.savePreference(context,CATE_DATA_KEY,response.getRawData());
								ServiceAreaCateObj cateObj = response.getData();
								loadAdImages(cateObj.serviceAreaImages);
								shops=cateObj.shopDetailVos;
							} else {
								ToastUtils.showToast(context, response.getErrorMessage());
							}

							dispatchCateData(shops,clearAll);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network errors also reach the food fragment, with a null list, so it
							// is called on every outcome.
							hideLoading();
							pendingRequestCount.decrementAndGet();
							ToastUtils.showToast(context, error.getMessage());
							dispatchCateData(null,clearAll);
						}
					}, this);
		}
	}

	@Override
	public void requestGasStationInfo(boolean withLoading,boolean force) {
		Log.i(TAG, "requestGasStationInfo-->requestCount:"+pendingRequestCount.get());
		// force bypasses the pending check and adds to the current count instead of
		// resetting it.
		if (pendingRequestCount.get()==0||force){
			// For example, with the count at 0 and three nearby areas, the count becomes 2: one
			// for this header and one for the nearby list, which sends all three ids. Without a
			// nearby list only the header is counted, taking it from 0 to 1.
			if(searchList!=null && searchList.size()>0) {
				pendingRequestCount.set(pendingRequestCount.get()+2);
				int[] serviceIds = new int[searchList.size()];
				for (int i = 0; i < searchList.size(); i++) {
					serviceIds[i] = searchList.get(i).id;
				}
				requestGasStationNearby(serviceIds);
			} else {
				pendingRequestCount.set(pendingRequestCount.get()+1);
			}
			if (withLoading)
				showLoading();
			// The header is requested after the nearby request, but neither response can run
			// before this method returns, so the count is already final when they decrement it.
			requestGasStationHeader();
			Log.i(TAG, "requestGasStationInfo-->requestCount:"+pendingRequestCount.get());
		}
	}

	/**
	 * 加油站请求的头部
	 */
	private void requestGasStationHeader() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("serviceId", serviceAreaId);
		JSONObject param = new JSONObject(paramsMap);
		ApiClientHelper.postRequest(ApiUrls.getGasInfoUrl(),
				new TypeToken<ServiceAreaGasStationObj>() {}, param,
				new Response.Listener<ApiResult<ServiceAreaGasStationObj>>() {

					@Override
					public void onResponse(ApiResult<ServiceAreaGasStationObj> response) {
						// Caches the raw response under GAS_STATION_DATA_KEY and passes the
						// object, or null on failure, to the gas fragment. Nearby rows are handed
						// over only if this decrement is the last of the pair and the header
						// arrived. For example, at count 2 the nearby list returns first (2 to 1,
						// nothing shown), then this header returns (1 to 0) and the list is shown.
						hideLoading();
						ServiceAreaGasStationObj gasStationObj = null;
						if (response.success) {
							ensureHeaderVisible();
							Log.i(TAG, "msg:111" + response.getRawData());
							PreferenceUtils.savePreference(context,GAS_STATION_DATA_KEY, response.getRawData());
							gasStationObj = response.getData();
							loadAdImages(gasStationObj.serviceAreaImages);
						} else {
							ToastUtils.showToast(context, response.getErrorMessage());
						}
						dispatchGasStationData(gasStationObj);
						Log.i(TAG, "requestGasStationHeaderInfo");
						if (pendingRequestCount.decrementAndGet() == 0 && gasStationObj!=null && hasNearbyItems()) {
							notifyGasStationFragment();
						}
						Log.i(TAG, "requestGasStationHeaderInfo;count:" + pendingRequestCount.get());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error path decrements and sends null to the fragment but never calls
						// notifyGasStationFragment.
						pendingRequestCount.decrementAndGet();
						hideLoading();
						dispatchGasStationData(null);
					}
				}, this);
	}


	/**
	 * 请求更多的加油站信息
	 */
	private void requestGasStationNearby(int[] serviceIds){
		// Clearing drops rows left by an earlier nearby request, for any tab, before this request
		// refills the list.
		if (nearbyItems==null){
			nearbyItems=new ArrayList<>();
		}
		nearbyItems.clear();

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (userLocation == null) {
			// With no location, nothing is sent here; a location request is started for later
			// calls, and the nearby request counted by the caller is taken off again.
			initLocation();
			// This undoes the +2 share counted for the nearby call, so only the header's decrement
			// can reach 0. The list, just cleared, stays empty, so no nearby rows are shown this
			// time.
			pendingRequestCount.decrementAndGet();
		} else {
			paramsMap.put("latitude",userLocation.getLatitude());
			paramsMap.put("longitude",userLocation.getLongitude());
			paramsMap.put("serviceIds",serviceIds);

			JSONObject param = new JSONObject(paramsMap);
			ApiClientHelper.postRequest(ApiUrls.getGasInfoForMoreUrl(),
					new TypeToken<ServiceAreaGasStationNearbyObj>() {}, param,
					new Response.Listener<ApiResult<ServiceAreaGasStationNearbyObj>>() {

						@Override
						public void onResponse(ApiResult<ServiceAreaGasStationNearbyObj> response) {
							// When the nearby response finishes last, it checks only its own rows,
							// not whether the header succeeded. For example, header first (2 to
							// 1), then this response (1 to 0) shows the rows whenever any were
							// added.
							if (response.success) {
								ServiceAreaGasStationNearbyObj travelObj = response.getData();
								Log.i(TAG, "msg:" + response.getRawData());
								Log.i(TAG,"requestGasStationList");
								fillGasStationItems(travelObj.gasInfoForMore);
								Log.i(TAG,"requestGasStationList"+hasNearbyItems()+pendingRequestCount.get());
							} else {
								ToastUtils.showToast(context, response.getErrorMessage());
							}
							if (pendingRequestCount.decrementAndGet() == 0 && hasNearbyItems()) {
								notifyGasStationFragment();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed nearby request hides the loading view and releases its
							// count but shows nothing.
							hideLoading();
							pendingRequestCount.decrementAndGet();
						}
					}, this);
		}
	}

	/**
	 * 填充加油站数据
	 */
	private void fillGasStationItems(List<ServiceAreaGasStationNearbyObj.GasStationNearbyItem> gasStationNearbyItems){
		// Builds one row per nearby area. The subtitle joins every fuel entry that has both a name
		// and a price, each formatted through the colon string resource and separated by single
		// spaces. Entries missing either field are skipped, and an area with no entries gets an
		// empty subtitle.
		if (gasStationNearbyItems!=null && gasStationNearbyItems.size()>0){
			for (int i = 0; i < gasStationNearbyItems.size(); i++) {
				ServiceAreaGasStationNearbyObj.GasStationNearbyItem item = gasStationNearbyItems.get(i);
				StringBuilder builder=new StringBuilder();
				if (item.gasInfoVos!=null && !item.gasInfoVos.isEmpty()){
					for (int j = 0; j < item.gasInfoVos.size(); j++) {
						GasItem gasItem = item.gasInfoVos.get(j);
						if (!TextUtils.isEmpty(gasItem.oilsName) && !TextUtils.isEmpty(gasItem.oilsPrice)){
							builder.append(String.format(getString(R.string.colon),gasItem.oilsName,gasItem.oilsPrice));
							if (j!=item.gasInfoVos.size()-1){
								builder.append(" ");
							}
						}
					}
				}
				ServiceNearByItem nearByItem = new ServiceNearByItem(item.gasImage,item.serviceName,item.distanceDiff,builder.toString(),item.expressWayName);
				nearbyItems.add(nearByItem);
			}
		}
	}

	private void fillParkingLotItems(List<ServiceAreaParkingLotNearbyObj.ParkingLotNearbyItem> parkingLotNearbyItems){
		if (parkingLotNearbyItems!=null && parkingLotNearbyItems.size()>0){
			for (int i = 0; i < parkingLotNearbyItems.size(); i++) {
				ServiceAreaParkingLotNearbyObj.ParkingLotNearbyItem item = parkingLotNearbyItems.get(i);
				// The parking subtitle is the park_space string resource formatted with the area's
				// carport count.
				ServiceNearByItem nearByItem = new ServiceNearByItem(item.parkImage,item.serviceName,item.distanceDiff,String.format(getString(R.string.park_space),item.carportNum),item.expressWayName);
				nearbyItems.add(nearByItem);
			}
		}
	}

	private void fillAutoRepairItems(List<ServiceAreaAutoRepairNearbyObj.AutoRepairNearbyItem> repairNearbyItems){
		if (repairNearbyItems!=null && repairNearbyItems.size()>0){
			for (int i = 0; i < repairNearbyItems.size(); i++) {
				ServiceAreaAutoRepairNearbyObj.AutoRepairNearbyItem item = repairNearbyItems.get(i);
				// The repair subtitle is the area's contact phone, used as it is.
				ServiceNearByItem nearByItem = new ServiceNearByItem(item.maintainImage,item.serviceName,item.distanceDiff,item.contactPhone,item.expressWayName);
				nearbyItems.add(nearByItem);
			}
		}
	}

	private boolean hasNearbyItems(){
		// False when no nearby request has created the list yet or when the latest one added no
		// rows.
		return !(nearbyItems==null || nearbyItems.size()==0);
	}

	@Override
	public void requestParkingLotInfo(boolean withLoading,boolean force) {
		Log.i(TAG, "requestParkingLotInfo-->requestCount:"+pendingRequestCount.get());
		// Same counting scheme as requestGasStationInfo; here the loading view is shown before the
		// counts are set.
		if (pendingRequestCount.get()==0||force){
			if (withLoading)
				showLoading();
			if(searchList!=null && searchList.size()>0) {
				pendingRequestCount.set(pendingRequestCount.get()+2);
				int[] serviceIds = new int[searchList.size()];
				for (int i = 0; i < searchList.size(); i++) {
					serviceIds[i] = searchList.get(i).id;
				}
				// Counting and the missing-location fallback work as in the gas request: with no
				// location, the nearby share is removed at once and only the header decrements to
				// 0.
				requestParkingLotNearby(serviceIds);
			} else {
				pendingRequestCount.set(pendingRequestCount.get()+1);
			}
			Log.i(TAG, "requestParkingLotInfo-->requestCount:"+pendingRequestCount.get());
			requestParkingLotHeader();
		}
	}

	/**
	 * 请求停车头部信息
	 */
	private void requestParkingLotHeader() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("serviceId", serviceAreaId);
		JSONObject param = new JSONObject(paramsMap);
		ApiClientHelper.postRequest(ApiUrls.getParkInfoUrl(),
				new TypeToken<ServiceAreaParkingLotObj>() {
				}, param, new Response.Listener<ApiResult<ServiceAreaParkingLotObj>>() {

					@Override
					public void onResponse(ApiResult<ServiceAreaParkingLotObj> response) {
						// Mirrors the gas header: it caches the raw response under
						// PARKING_LOT_DATA_KEY, gives the fragment the object or null, and shows
						// nearby rows only when its decrement reaches 0 with a header present.
						hideLoading();
						ServiceAreaParkingLotObj parkingLotObj = null;
						if (response.success) {
							ensureHeaderVisible();
							Log.i(TAG, "msg:" + (response.getRawData()==null?"":response.getRawData()));
							PreferenceUtils.savePreference(context,PARKING_LOT_DATA_KEY,response.getRawData());
							parkingLotObj = response.getData();
							loadAdImages(parkingLotObj.serviceAreaImages);
						} else {
							ToastUtils.showToast(context, response.getErrorMessage());
						}
						dispatchParkingLotData(parkingLotObj);
						Log.i(TAG, "requestParkingLotHeaderInfo");
						if (pendingRequestCount.decrementAndGet() == 0 && parkingLotObj!=null && hasNearbyItems()) {
							notifyParkingLotFragment();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoading();
						pendingRequestCount.decrementAndGet();
						dispatchParkingLotData(null);
					}
				}, this);
	}

	/**
	 * 请求停车更多信息
	 */
	private void requestParkingLotNearby(int[] serviceIds){
		if (nearbyItems==null){
			nearbyItems=new ArrayList<>();
		}
		nearbyItems.clear();

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (userLocation == null) {
			// Starts a location lookup for later calls and takes back the nearby share of the
			// count, since no request is sent.
			initLocation();
			pendingRequestCount.decrementAndGet();
		} else {
			paramsMap.put("latitude",userLocation.getLatitude());
			paramsMap.put("longitude",userLocation.getLongitude());
			paramsMap.put("serviceIds",serviceIds);
			JSONObject param = new JSONObject(paramsMap);
			ApiClientHelper.postRequest(ApiUrls.getParkInfoForMoreUrl(),
					new TypeToken<ServiceAreaParkingLotNearbyObj>() {}, param,
					new Response.Listener<ApiResult<ServiceAreaParkingLotNearbyObj>>() {

						@Override
						public void onResponse(ApiResult<ServiceAreaParkingLotNearbyObj> response) {
							if (response.success) {
								ServiceAreaParkingLotNearbyObj travelObj = response.getData();
								Log.i(TAG, "msg:" + response.getRawData());
								fillParkingLotItems(travelObj.parkInfoForMoreVos);
								Log.i(TAG,"requestParkingLotList"+hasNearbyItems()+";"+pendingRequestCount.get());
							} else {
								ToastUtils.showToast(context, response.getErrorMessage());
							}
							// The parking nearby list is shown here only if this response is the
							// last to finish and left rows in the shared list.
							if (pendingRequestCount.decrementAndGet() == 0 && hasNearbyItems()) {
								notifyParkingLotFragment();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideLoading();
							pendingRequestCount.decrementAndGet();
						}
					}, this);
		}
	}

	@Override
	public void requestAutoRepairInfo(boolean withLoading,boolean force) {
		Log.i(TAG, "requestAutoRepairInfo-->requestCount:"+pendingRequestCount.get());
		// Same counting as requestParkingLotInfo: the loading view appears before the count
		// changes, and force lets this run even when other requests are pending.
		if (pendingRequestCount.get()==0||force){
			if (withLoading)
				showLoading();

			if(searchList!=null && searchList.size()>0) {
				pendingRequestCount.set(pendingRequestCount.get()+2);
				int[] serviceIds = new int[searchList.size()];
				for (int i = 0; i < searchList.size(); i++) {
					serviceIds[i] = searchList.get(i).id;
				}
				requestAutoRepairNearby(serviceIds);
			} else {
				pendingRequestCount.set(pendingRequestCount.get()+1);
			}
			Log.i(TAG, "requestAutoRepairInfo-->requestCount:"+pendingRequestCount.get());
			requestAutoRepairHeader();
		}
	}

	/**
	 * 请求维修头部信息
	 */
	private void requestAutoRepairHeader() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("serviceId", serviceAreaId);
		JSONObject param = new JSONObject(paramsMap);
		ApiClientHelper.postRequest(ApiUrls.getMaintainInfoUrl(),
				new TypeToken<ServiceAreaAutoRepairObj>() {
				}, param, new Response.Listener<ApiResult<ServiceAreaAutoRepairObj>>() {

					@Override
					public void onResponse(ApiResult<ServiceAreaAutoRepairObj> response) {
						// Mirrors the other headers: it caches the raw response under
						// AUTO_REPAIR_DATA_KEY, hands the object or null to the repair fragment,
						// and shows nearby rows only when this decrement reaches 0 with a header
						// present.
						hideLoading();
						ServiceAreaAutoRepairObj repairObj = null;
						if (response.success) {
							ensureHeaderVisible();
							Log.i(TAG, "msg:" + (response.getRawData()==null?"":response.getRawData()));
							PreferenceUtils.savePreference(context,AUTO_REPAIR_DATA_KEY,response.getRawData());
							repairObj = response.getData();
							loadAdImages(repairObj.serviceAreaImages);
						} else {
							ToastUtils.showToast(context, response.getErrorMessage());
						}
						dispatchAutoRepairData(repairObj);
						Log.i(TAG, "requestAutoRepairHeaderInfo");
						if (pendingRequestCount.decrementAndGet() == 0 && repairObj!=null && hasNearbyItems()) {
							notifyAutoRepairFragment();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoading();
						pendingRequestCount.decrementAndGet();
						dispatchAutoRepairData(null);
					}
				}, this);
	}

	/**
	 * 请求维修更多信息
	 */
	private void requestAutoRepairNearby(int[] serviceIds){
		if (nearbyItems==null){
			nearbyItems=new ArrayList<>();
		}
		nearbyItems.clear();

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if (userLocation == null) {
			initLocation();
			pendingRequestCount.decrementAndGet();
		} else {
			paramsMap.put("latitude",userLocation.getLatitude());
			paramsMap.put("longitude",userLocation.getLongitude());
			paramsMap.put("serviceIds",serviceIds);
			JSONObject param = new JSONObject(paramsMap);
			ApiClientHelper.postRequest(ApiUrls.getMaintainInfoForMoreUrl(),
					new TypeToken<ServiceAreaAutoRepairNearbyObj>() {}, param,
					new Response.Listener<ApiResult<ServiceAreaAutoRepairNearbyObj>>() {

						@Override
						public void onResponse(ApiResult<ServiceAreaAutoRepairNearbyObj> response) {
							// On success, repair rows are appended to the shared list. Success or
							// not, the last decrement to reach 0 with rows present shows them in
							// the repair fragment.
							if (response.success) {
								ServiceAreaAutoRepairNearbyObj travelObj = response.getData();
								Log.i(TAG, "msg:" + response.getRawData());
								Log.i(TAG,"requestGasStationList");
								fillAutoRepairItems(travelObj.maintainInfoForMoreVos);
							} else {
								ToastUtils.showToast(context, response.getErrorMessage());
							}
							if (pendingRequestCount.decrementAndGet() == 0 && hasNearbyItems()) {
								notifyAutoRepairFragment();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideLoading();
							pendingRequestCount.decrementAndGet();
						}
					}, this);
		}
	}

	/**
	 * 拿到数据后根布局高度为0时撑满显示
	 */
	private void ensureHeaderVisible() {
		// A height of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so a root laid out at zero
		// height is stretched once any header or food response succeeds; any other height is left
		// unchanged.
		if (rootView.getLayoutParams().height==0){
			rootView.getLayoutParams().height=-1;
		}
	}

	/**
	 * The fragments read the id through ServiceAreaIdProvider.
	 */
	@Override
	public int getServiceAreaId() {
		return serviceAreaId;
	}

	@Override
	public String getStartCity() {
		return starCity;
	}

	@Override
	public String getEndCity() {
		return endCity;
	}

	/**
	 * Returns fragments from the list built in initViews by position, so the page index equals the
	 * tab index and the page count is the list size.
	 */
	public class ServiceAreaPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList;

		public ServiceAreaPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	/**
	 * 调配美食数据
	 */
	public void dispatchCateData(List<ShopDetail> shops,boolean clearAll){
		Log.i(TAG, "requestCount:"+"size:"+(shops==null?0:shops.size()));
		// Stops at the first fragment of the matching type; initViews creates exactly one of each,
		// so exactly one fragment receives the data.
		for (Fragment mFragment:fragments) {
			if (mFragment != null) {
				if (mFragment instanceof ServiceAreaFragment) {
					((ServiceAreaFragment) mFragment).showShops(shops,clearAll);
					break;
				}
			}
		}
	}

	/**
	 * 调配加油站的数据
	 */
	public void dispatchGasStationData(ServiceAreaGasStationObj gasStations){
		// Receives the header object, or null after a failed or error response, and passes it on
		// unchanged.
		for (Fragment mFragment:fragments) {
			if (mFragment != null) {
				if (mFragment instanceof ServiceAreaGasStationFragment) {
					((ServiceAreaGasStationFragment) mFragment).showGasStations(gasStations);
					break;
				}
			}
		}
	}

	/**
	 * 调配停车数据
	 */
	public void dispatchParkingLotData(ServiceAreaParkingLotObj parkingLotObj){
		for (Fragment mFragment:fragments) {
			if (mFragment != null) {
				if (mFragment instanceof ServiceAreaParkingLotFragment) {
					((ServiceAreaParkingLotFragment) mFragment).showParkingLot(parkingLotObj);
					break;
				}
			}
		}
	}

	/**
	 * 调配维修数据
	 */
	public void dispatchAutoRepairData(ServiceAreaAutoRepairObj autoRepairObj){
		for (Fragment mFragment:fragments) {
			if (mFragment != null) {
				if (mFragment instanceof ServiceAreaAutoRepairFragment) {
					((ServiceAreaAutoRepairFragment) mFragment).showAutoRepair(autoRepairObj);
					break;
				}
			}
		}
	}

	/**
	 * 调用加油的附近
	 */
	public void notifyGasStationFragment(){
		// Passes the shared nearbyItems list itself, so a later clear or fill by another nearby
		// request acts on the list this fragment was given.
		for (Fragment mFragment:fragments) {
			if (mFragment != null) {
				if (mFragment instanceof ServiceAreaGasStationFragment) {
					((BaseServiceAreaFragment) mFragment).showNearbyItems(nearbyItems);
					break;
				}
			}
		}
	}

	/**
	 * 调用停车的附近
	 */
	public void notifyParkingLotFragment(){
		for (Fragment mFragment:fragments) {
			if (mFragment != null) {
				if (mFragment instanceof ServiceAreaParkingLotFragment) {
					((BaseServiceAreaFragment) mFragment).showNearbyItems(nearbyItems);
					break;
				}
			}
		}
	}

	/**
	 * 调用维修的附近
	 */
	public void notifyAutoRepairFragment(){
		for (Fragment mFragment:fragments) {
			if (mFragment != null) {
				if (mFragment instanceof ServiceAreaAutoRepairFragment) {
					((BaseServiceAreaFragment) mFragment).showNearbyItems(nearbyItems);
					break;
				}
			}
		}
	}

	/**
	 * 加载轮播图
	 */
	public void loadAdImages(String adImages){
		// Only the first non-empty image string fills the banner. For example, "a.jpg,b.jpg"
		// becomes AdItem(1,"a.jpg") and AdItem(2,"b.jpg"), and later calls are ignored while
		// bannerItems is non-empty. An empty or null string changes nothing.
		if (bannerItems.size()<=0 && !TextUtils.isEmpty(adImages)){
			String[] split = adImages.split(",");
			Log.i(TAG,"size:" +split.length);
			for (int i = 0; i < split.length; i++) {
				AdItem adItem=new AdItem(i+1,split[i]);
				bannerItems.add(adItem);
			}

			bannerViewPager.setData(this,bannerItems,adList,indicatorLayout,R.drawable.point_wihte,R.drawable.point_wihte_transparent);
		}
	}

	@Override
	public int getPendingRequestCount() {
		return pendingRequestCount.get();
	}
}

/*
 * Fragment for the auto-repair tab inside a service area: a pull-to-refresh list of repair
 * content, followed by nearby service areas. onAttach casts the host activity to five callback
 * interfaces. These provide app-bar state, a pending-request count, the request trigger,
 * help-button control, and the start and end city names. Loading starts when the tab becomes
 * visible, in onResume, or through pull-to-refresh. Each of these ends in
 * ServiceAreaRequests.requestAutoRepairInfo. The host then returns results through showAutoRepair,
 * which rebuilds the shared items list, and then showNearbyItems, which appends to that list. The
 * view must exist before either callback arrives, because both use the adapter and the list
 * widgets.
 */
package com.gallalia.expressway.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.AppBarStateProvider;
import app.callback.RouteCitiesProvider;
import app.callback.PendingRequestCounter;
import app.callback.ServiceAreaRequests;
import app.callback.HelpButtonHost;

import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.ServiceMainAdapter;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.ServiceAreaAutoRepairObj;
import com.gallalia.expressway.model.ServiceAreaMainContent;
import com.gallalia.expressway.model.ServiceAreaMainNearbyTitle;
import com.gallalia.expressway.model.ServiceMainContentItem;
import com.gallalia.expressway.model.ServiceNearByItem;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.recyclerview.NewRefreshRecyclerView;
import com.gallalia.expressway.utils.ListAtTopChecker;
import com.gallalia.expressway.utils.PtrLBBFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 服务区内部首页--》汽车养修
 */
public class ServiceAreaAutoRepairFragment extends BaseServiceAreaFragment {

    private static final String TAG = ServiceAreaAutoRepairFragment.class.getSimpleName();

    public static ServiceAreaAutoRepairFragment newInstance() {
        return new ServiceAreaAutoRepairFragment();
    }

    private NewRefreshRecyclerView recyclerView;//内容列表
    private ServiceMainAdapter adapter; //适配器
    /**
     * This same list instance is handed to the adapter in initRecyclerView, so edits here appear
     * once the adapter is notified.
     */
    private List<BaseRecyclerBean> items = new ArrayList<>();//数据源
    /**
     * Created lazily on the first showAutoRepair call and kept afterwards; it is only cleared and
     * refilled when a response carries repair entries.
     */
    private List<ServiceMainContentItem> contentItems; //内容数据源
    private AppBarStateProvider appBarListener;
    private PendingRequestCounter requestCountListener;  //加载请求数
    private ServiceAreaRequests serviceAreaRequests;
    private HelpButtonHost helpButtonHost;//  显示状态变化监听
    private RouteCitiesProvider nearbyInfoProvider; //  周边标题信息的提供者
    private PtrLBBFrameLayout refreshLayout; //刷新组件
    private boolean refreshing; //是否刷新
    /**
     * 加载更多所需的监听, 空实现
     */
    private NewRefreshRecyclerView.OnLoadListener loadMoreListener = new NewRefreshRecyclerView.OnLoadListener() {
        @Override
        public void onLoad(int pageid) {
        }
    };
    private ItemEventListener itemClickListener = new ItemEventListener() {
        @Override
        public void onItemEvent(int eventType, Object object) {
        }
    };

    /* 重写父类方法, 控制页面的加载和隐藏展示 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("TAG111","setUserVisibleHint;"+isVisibleToUser);
        //更新内容列表
        boolean refresh = (adapter == null || adapter.getItemCount() == 0);
        if (isVisibleToUser) {
            loadData(refresh);
        }
        // The help button follows the tab's visibility, as long as the host is attached.
        if (helpButtonHost != null) {
            if (isVisibleToUser) {
                helpButtonHost.showHelpButton();
            } else {
                helpButtonHost.hideHelpButton();
            }
        }

    }

    /**
     * 加载更新数据;
     * 相较于父类方法,增加了判断是否执行刷新的动作
     *
     * @param refresh 是否强制刷新, true 或请求数为0时: 列表为空则自动下拉刷新, 否则直接刷新
     */
    @Override
    public void loadData(boolean refresh) {
        // Without an attached host there is no request count, so nothing loads.
        if (requestCountListener != null) {
            Log.i(TAG, "requestCount:" + requestCountListener.getPendingRequestCount() + "");
            // Stored so refreshRequest can pass it to the host as part of the force flag.
            refreshing = refresh;
            // A forced call always proceeds; an unforced one, such as onResume, proceeds only when
            // no requests are pending. An empty list uses autoRefresh, so the pull header shows
            // and its onRefreshBegin issues the request; otherwise the request goes out directly.
            if (refresh || requestCountListener.getPendingRequestCount() == 0) {
                if (adapter.getItemCount() == 0) {
                    refreshLayout.autoRefresh();
                } else {
                    refreshRequest();
                }
            }
        }
    }


    /**
     * 初始化布局加载视图, 没有实际的数据加载, 放到对应的onViewCreated()里
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_service_area_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * init views
     */
    private void initViews() {
        // Both set-up steps look up child views through getView, so they must run from
        // onViewCreated or later.
        initRefreshHeader();
        initRecyclerView();

    }

    /**
     * init refresh header
     */
    private void initRefreshHeader() {
        refreshLayout = (PtrLBBFrameLayout) getView().findViewById(R.id.ptr_item_service_area_header);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        ListAtTopChecker checker = new ListAtTopChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout parentLayout) {
                Log.i(TAG, "requestCount:" + "2222222222222222222222222");
                refreshRequest();
            }
        };
        // onAttach runs before onViewCreated, so appBarListener is already set here.
        checker.setAppBarStateProvider(appBarListener);
        //设置下拉刷新的监听, 指定执行下拉刷新后执行的内容
        refreshLayout.setPtrHandler(checker);
    }

    /**
     * 刷新事件需要做的事情
     */
    private void refreshRequest() {
        // The adapter is cleared before the count is read, so forceRequest sees the state after
        // clearing. The first argument passed to the request is always false.
        adapter.clearItems();
        if (serviceAreaRequests != null) {
            boolean forceRequest = refreshing || adapter.getItemCount() == 0;
            serviceAreaRequests.requestAutoRepairInfo(false, forceRequest);
        }
    }

    /**
     * init recycler view  初始化列表
     */
    private void initRecyclerView() {
        Context context = getView().getContext();
        recyclerView = (NewRefreshRecyclerView) getView().findViewById(R.id.rv_item_service_area);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(context);
        //添加布局
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnLoadListener(loadMoreListener);
        // The adapter only exists once the view is created, and loadData, refreshRequest and the
        // show methods all depend on it.
        adapter = new ServiceMainAdapter(context);

        //初始化加载时默认的item样式
        adapter.setLoadingLayout(R.layout.item_recycler_loading);
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        //设置内容列表对应的数据源
        adapter.setItems(items);
        //设置布局的动画器
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        //默认不需要刷新
        this.loadData(false);
    }

    /**
     * 显示服务区汽车养修数据
     */
    public void showAutoRepair(ServiceAreaAutoRepairObj serviceAreaAutoRepairObj) {
        //如果处于刷新状态,则停止刷新
        if (refreshLayout.isRefreshing()) {
            // Stops the pull indicator that was started by a pull or by autoRefresh in loadData.
            refreshLayout.refreshComplete();
        }
        if (contentItems == null) {
            contentItems = new ArrayList<>();
        }
        // items is emptied on every call, even when the response is null, so nearby rows from an
        // earlier load are dropped. showNearbyItems then appends after this content.
        items.clear();
        if (serviceAreaAutoRepairObj != null) {
            // A null or empty repair list leaves the previous contentItems in place, so the old
            // table keeps showing.
            if (serviceAreaAutoRepairObj.maintainInfoVo != null && !serviceAreaAutoRepairObj.maintainInfoVo.isEmpty()) {
                contentItems.clear();
                ServiceMainContentItem contentItem;
                for (ServiceAreaAutoRepairObj.AutoRepairInfo info : serviceAreaAutoRepairObj.maintainInfoVo) {
                    contentItem = new ServiceMainContentItem(info.key, info.value);
                    contentItems.add(contentItem);
                }
            }
            // The image block is always the first row whenever a response is present.
            ServiceAreaMainContent mainContent = new ServiceAreaMainContent(serviceAreaAutoRepairObj.maintainImage);
            items.add(mainContent);
        }

        // The table is only handed over when it has entries; an empty table leaves the adapter's
        // previous content unchanged.
        if (contentItems.size() > 0) {
            //汽车养修 内容表格
            adapter.setContentItems(contentItems);
        }
        //刷新的是 items内的数据
        recyclerView.refreshData();
    }

    @Override
    public void showNearbyItems(List<ServiceNearByItem> serviceNearByItems) {
        Log.i(TAG, "size:" + (serviceNearByItems == null ? 0 : serviceNearByItems.size()) + "");
        if (serviceNearByItems != null && serviceNearByItems.size() > 0) {
            // Example: with one content row and three nearby items, positionStart is 1. The title
            // and three items are added, so rows 1 to 4 are reported as four inserted rows.
            int positionStart = items.size();
            // nearbyInfoProvider is set only between onAttach and onDetach.
            String startCity = nearbyInfoProvider.getStartCity();
            String endCity = nearbyInfoProvider.getEndCity();
            /**
             * 周边服务区 标题
             */
            ServiceAreaMainNearbyTitle nearbyTitle = new ServiceAreaMainNearbyTitle(startCity, endCity, getString(R.string.service_area_nearby_auto_repair_title));
            items.add(nearbyTitle);
            items.addAll(serviceNearByItems);
            adapter.notifyItemRangeInserted(positionStart, items.size() - positionStart);
        }
    }

    /**
     * 检查接口实现,并将实现的结构类型赋值给本地类变量
     * 在fragment中可以调用此类变量对应的方法,实现交互
     *
     * @param activity 宿主 Activity
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        //将context 转为当前操作的类型的
        Activity parentActivity = (Activity) activity;
        // Each interface is required; the first failing cast is rethrown as a ClassCastException
        // that names the activity.
        try {
            appBarListener = (AppBarStateProvider) parentActivity;
            requestCountListener = (PendingRequestCounter) parentActivity;
            serviceAreaRequests = (ServiceAreaRequests) parentActivity;
            helpButtonHost = (HelpButtonHost) parentActivity;
            nearbyInfoProvider = (RouteCitiesProvider) parentActivity;
        } catch (Exception e) {
            throw new ClassCastException(
                    parentActivity.toString() + "must implement OnAppBarStateChangeListener and OnRequestCountChangeListener");
        }
    }

    /**
     * 在Fragment.detach() 执行，Detach后的Fragment转变为静止状态
     */
    @Override
    public void onDetach() {
        super.onDetach();
        appBarListener = null;
        requestCountListener = null;
        serviceAreaRequests = null;
        // Hides the button before the reference is dropped, so a detached tab cannot leave it
        // showing.
        helpButtonHost.hideHelpButton();
        helpButtonHost = null;
        nearbyInfoProvider = null;
    }

    /**
     * 在Fragment的onCreateView()中返回的View被移除时调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the list and the adapter means a recreated view starts empty, and the next
        // visible or resume load then uses autoRefresh.
        items.clear();
        adapter.clearItems();
        if(helpButtonHost!=null){
            helpButtonHost.hideHelpButton();
        }
    }
}

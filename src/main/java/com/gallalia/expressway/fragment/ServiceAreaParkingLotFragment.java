/*
 * Shows a service area's parking information: a header row with the parking image, content rows
 * for each vehicle type, and optionally nearby parking lots under a title row. Nothing is fetched
 * here. loadData and refreshData ask the host activity to load through requestParkingLotInfo, and
 * the activity hands results back through showParkingLot and showNearbyItems. The host must
 * implement four callback interfaces, which onAttach casts and onDetach clears. Loads are tried on
 * resume and when the fragment becomes visible, and they are skipped while the activity reports
 * pending requests unless forced.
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

import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.ServiceMainAdapter;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.EmptyRecycleBean;
import com.gallalia.expressway.model.ServiceAreaMainContent;
import com.gallalia.expressway.model.ServiceAreaMainNearbyTitle;
import com.gallalia.expressway.model.ServiceAreaParkingLotObj;
import com.gallalia.expressway.model.ServiceMainContentItem;
import com.gallalia.expressway.model.ServiceNearByItem;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.recyclerview.NewRefreshRecyclerView;
import com.gallalia.expressway.utils.ListAtTopChecker;
import com.gallalia.expressway.utils.PtrLBBFrameLayout;

import app.callback.AppBarStateProvider;
import app.callback.RouteCitiesProvider;
import app.callback.PendingRequestCounter;
import app.callback.ServiceAreaRequests;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务区停车场信息
 */
public class ServiceAreaParkingLotFragment extends BaseServiceAreaFragment {

    private static final String TAG = ServiceAreaParkingLotFragment.class.getSimpleName();
    private NewRefreshRecyclerView recyclerView;
    private ServiceMainAdapter adapter;
    /**
     * Given to the adapter in initRecyclerView. showParkingLot rebuilds it, showNearbyItems
     * appends to it, and onDestroyView clears it.
     */
    private List<BaseRecyclerBean> items = new ArrayList<>();
    private AppBarStateProvider appBarListener;
    private PendingRequestCounter requestCountListener;
    private PtrLBBFrameLayout refreshLayout;
    private ServiceAreaRequests serviceAreaRequests;
    private RouteCitiesProvider nearbyInfoProvider;
    /**
     * Created on the first showParkingLot and kept across calls. It is cleared only when a new
     * non-empty parkInfoVos arrives, so a response without parking entries leaves the earlier rows
     * in place.
     */
    private List<ServiceMainContentItem> parkingItems;
    /**
     * Set by each loadData call and read by refreshData. A pull-to-refresh that follows a forced
     * load still reports forceRequest as true.
     */
    private boolean forceLoad;

    public static ServiceAreaParkingLotFragment newInstance() {
        ServiceAreaParkingLotFragment fragment = new ServiceAreaParkingLotFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view is inflated each time. The initViews helpers find their views through
        // getView(), which is already set when onViewCreated runs.
        return inflater.inflate(R.layout.f_service_area_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        initRefresh();
        initRecyclerView();
    }

    private void initRefresh() {
        refreshLayout = (PtrLBBFrameLayout) getView().findViewById(R.id.ptr_item_service_area_header);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // The handler only calls refreshData. The actual reload is requested from the host
        // activity through serviceAreaRequests.
        ListAtTopChecker listAtTopProvider = new ListAtTopChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i(TAG,"requestCount:"+"2222222222222222222222222");
                refreshData();
            }
        };
        // appBarListener is assigned in onAttach, which runs before onViewCreated, so the
        // activity's AppBarStateProvider is already in place here.
        listAtTopProvider.setAppBarStateProvider(appBarListener);
        refreshLayout.setPtrHandler(listAtTopProvider);
    }

    /**
     * Empties the adapter, then tells the host activity to reload. forceRequest is true when the last
     * loadData was forced or the adapter now reports no items.
     */
    private void refreshData() {
        adapter.clearItems();
        if (serviceAreaRequests != null) {
            boolean forceRequest = forceLoad || adapter.getItemCount() == 0;
            serviceAreaRequests.requestParkingLotInfo(false, forceRequest);
        }
    }

    private void initRecyclerView() {
        Context context = getView().getContext();
        recyclerView = (NewRefreshRecyclerView) getView().findViewById(R.id.rv_item_service_area);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recyclerView.setOnLoadListener(loadListener);
        adapter = new ServiceMainAdapter(context);
        adapter.setLoadingLayout(R.layout.item_recycler_loading);
        adapter.setListener(itemClickListener);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private NewRefreshRecyclerView.OnLoadListener loadListener = new NewRefreshRecyclerView.OnLoadListener() {
        @Override
        public void onLoad(int nextPage) {
        }
    };

    private ItemEventListener itemClickListener = new ItemEventListener() {

        @Override
        public void onItemEvent(int position, Object object) {
        }
    };

    /**
     * Does nothing while detached, since requestCountListener is null then. Otherwise it acts only
     * when forced or when no request is pending. An empty adapter starts the pull-to-refresh
     * animation, whose handler calls refreshData; otherwise refreshData is called directly.
     */
    @Override
    public void loadData(boolean force) {
        if (requestCountListener != null) {
            Log.i(TAG,"requestCount:" + requestCountListener.getPendingRequestCount());
            forceLoad = force;
            // For example, on resume with force false and one request pending, nothing happens.
            // With force true, it proceeds even though that request is pending.
            if (force || requestCountListener.getPendingRequestCount() == 0) {
                if(adapter.getItemCount()==0) {
                    refreshLayout.autoRefresh();
                } else {
                    refreshData();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not forced, so a resume reloads only when the activity reports no pending requests.
        loadData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When there is no adapter yet or it is empty, becoming visible forces the load. This lets
        // it run even while other requests are pending.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        if (isVisibleToUser) {
            loadData(empty);
        }
    }

    public void showParkingLot(ServiceAreaParkingLotObj parkingLot) {
        // Ends the animation that autoRefresh started in loadData.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (parkingItems == null) {
            parkingItems = new ArrayList<>();
        }
        // The rows are rebuilt from scratch. The header row is added whenever parkingLot is
        // non-null, even when parkInfoVos is null or empty.
        items.clear();
        if (parkingLot != null) {
            // header view service_area_parking_lot
            if (parkingLot.parkInfoVos != null && !parkingLot.parkInfoVos.isEmpty()) {
                parkingItems.clear();
                // parking lot list item;
                for (ServiceAreaParkingLotObj.parkInfo parkInfo : parkingLot.parkInfoVos) {
                    // Each vehicle type and its carportNum become one content row.
                    ServiceMainContentItem parkingItem = new ServiceMainContentItem(parkInfo.motorcycleType, parkInfo.carportNum);
                    parkingItems.add(parkingItem);
                }
            }
            ServiceAreaMainContent parkingHeaderItem = new ServiceAreaMainContent(parkingLot.parkImage);
            items.add(parkingHeaderItem);
        }

        // Content rows are passed to the adapter separately through setContentItems, not added to
        // items.
        if (parkingItems.size() > 0) {
            adapter.setContentItems(parkingItems);
        }
        // A placeholder row is added only when the adapter reports no items. For example, a null
        // parkingLot with no earlier parking rows leaves items holding just the EmptyRecycleBean,
        // when the adapter then counts zero.
        if (adapter.getItemCount() == 0) {
            items.add(new EmptyRecycleBean());
        }
        recyclerView.refreshData();
    }

    @Override
    public void showNearbyItems(List<ServiceNearByItem> nearbyItems) {
        Log.i(TAG,"size:"+(nearbyItems != null ? nearbyItems.size() : 0));
        if (nearbyItems != null && nearbyItems.size() > 0) {
            // offset is the size before appending, so the insert notice covers the title row plus
            // all nearby rows. With 1 existing row and 3 nearby items, offset is 1 and 4 rows are
            // inserted from index 1.
            int offset = items.size();
            // These two activity values become the title row's starCity and endCity, unchanged.
            String startCity = nearbyInfoProvider.getStartCity();
            String endCity = nearbyInfoProvider.getEndCity();
            ServiceAreaMainNearbyTitle parkingHeader = new ServiceAreaMainNearbyTitle(startCity,endCity,getString(R.string.service_area_nearby_parking_lot_title));
            items.add(parkingHeader);
            items.addAll(nearbyItems);
            // 停车场刷新数据
            adapter.notifyItemRangeInserted(offset, items.size() - offset);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement all four interfaces. Any failed cast is rethrown as a
        // ClassCastException, so the fragment cannot attach to another activity.
        Activity activity = (Activity) context;
        try {
            appBarListener = (AppBarStateProvider) activity;
            requestCountListener = (PendingRequestCounter) activity;
            serviceAreaRequests = (ServiceAreaRequests) activity;
            nearbyInfoProvider = (RouteCitiesProvider) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnAppBarStateChangeListener and OnRequestCountChangeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing these on detach makes loadData and refreshData skip their requests, because
        // both check requestCountListener or serviceAreaRequests for null.
        appBarListener = null;
        requestCountListener = null;
        serviceAreaRequests = null;
        nearbyInfoProvider = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both the shared list and the adapter are emptied. A new adapter is built by
        // initRecyclerView when the view is created again.
        items.clear();
        adapter.clearItems();
        Log.i(TAG,"onDestroyView-->requestCount:"+adapter.getItemCount());
    }
}

/*
 * Shows the gas-station tab of a service area as a pull-to-refresh list: a header image row, fuel
 * name and price rows, and optionally nearby gas stations under a route title. The host activity
 * must implement four callback interfaces, cast in onAttach; it reports pending requests, performs
 * the actual request and supplies the route's start and end cities. Loading starts from loadData
 * (on resume or when the tab becomes visible), goes through requestData to the host's
 * requestGasStationInfo, and the host later delivers results through showGasStations and then
 * showNearbyItems. The items list is given to the adapter in setupRecyclerView and afterwards
 * changed in place, each change followed by refreshData or notifyItemRangeInserted.
 */
package com.gallalia.expressway.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.AppBarStateProvider;
import app.callback.RouteCitiesProvider;
import app.callback.PendingRequestCounter;
import app.callback.ServiceAreaRequests;

import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.ServiceMainAdapter;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.EmptyRecycleBean;
import com.gallalia.expressway.model.GasItem;
import com.gallalia.expressway.model.ServiceAreaGasStationObj;
import com.gallalia.expressway.model.ServiceAreaMainContent;
import com.gallalia.expressway.model.ServiceAreaMainNearbyTitle;
import com.gallalia.expressway.model.ServiceMainContentItem;
import com.gallalia.expressway.model.ServiceNearByItem;
import com.gallalia.expressway.model.ServiceRecyclerBean;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.recyclerview.NewRefreshRecyclerView;
import com.gallalia.expressway.utils.ListAtTopChecker;
import com.gallalia.expressway.utils.PreferenceUtils;
import com.gallalia.expressway.utils.PtrLBBFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceAreaGasStationFragment extends BaseServiceAreaFragment {
    private static final String TAG = ServiceAreaGasStationFragment.class.getSimpleName();

    /**
     * Fuel rows built from the last delivered result, created lazily and rebuilt on each
     * showGasStations call.
     */
    private List<ServiceMainContentItem> gasItems;
    private List<BaseRecyclerBean> items = new ArrayList<>();
    private ServiceMainAdapter adapter;

    private NewRefreshRecyclerView recyclerView;
    private PtrLBBFrameLayout refreshLayout;
    private ItemEventListener itemListener = new ItemEventListener() {
        @Override
        public void onItemEvent(int event, Object item) {

        }
    };
    private PendingRequestCounter requestCountListener;
    private RouteCitiesProvider serviceAreaInfoProvider;
    private ServiceAreaRequests serviceAreaRequests;
    private AppBarStateProvider appBarStateListener;
    /**
     * Holds the argument of the last loadData call, so requestData can decide whether to force the
     * host's request past the pending ones.
     */
    private boolean forceRefresh;
    private NewRefreshRecyclerView.OnLoadListener loadMoreListener = new NewRefreshRecyclerView.OnLoadListener() {
        @Override
        public void onLoad(int page) {

        }
    };

    public static ServiceAreaGasStationFragment newInstance() {
        return new ServiceAreaGasStationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.f_service_area_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setupRefresh();
        setupRecyclerView();
    }

    private void setupRefresh() {
        // The header's handler is the only path from a pull or autoRefresh to requestData.
        refreshLayout = (PtrLBBFrameLayout) getView().findViewById(R.id.ptr_item_service_area_header);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        ListAtTopChecker checker = new ListAtTopChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i(TAG, "requestCount:2222222222222222222222222");
                ServiceAreaGasStationFragment.this.requestData();
            }
        };
        // Uses the host set in onAttach, which runs before the view is created, so the checker
        // gets the provider at setup time.
        checker.setAppBarStateProvider(appBarStateListener);
        refreshLayout.setPtrHandler(checker);
    }

    /**
     * Clears the list before asking the host, then forces the request when the last loadData was
     * forced or the adapter holds no rows. Without an attached host nothing is requested.
     */
    private void requestData() {
        adapter.clearItems();
        if (serviceAreaRequests != null) {
            boolean forceRequest = forceRefresh || adapter.getItemCount() == 0;
            serviceAreaRequests.requestGasStationInfo(false, forceRequest);
        }
    }

    private void setupRecyclerView() {
        Context context = getView().getContext();
        recyclerView = (NewRefreshRecyclerView) getView().findViewById(R.id.rv_item_service_area);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recyclerView.setOnLoadListener(loadMoreListener);
        adapter = new ServiceMainAdapter(context);
        adapter.setLoadingLayout(R.layout.item_recycler_loading);
        adapter.setListener(itemListener);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Rebuilds the whole list from a result: items are cleared, each gasInfoVos entry becomes a
     * name-and-price content row passed to the adapter, and header plus image rows are added. A
     * null result or one with no rows and no image ends with a single EmptyRecycleBean
     * placeholder.
     */
    public void showGasStations(ServiceAreaGasStationObj serviceAreaGasStationObj) {
        // Ends the pull-to-refresh animation started by autoRefresh or a user pull once data
        // arrives.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (gasItems == null) {
            gasItems = new ArrayList<ServiceMainContentItem>();
        }
        items.clear();
        gasItems.clear();
        if (serviceAreaGasStationObj != null) {
            if (serviceAreaGasStationObj.gasInfoVos != null && serviceAreaGasStationObj.gasInfoVos.size() > 0) {
                for (int i = 0; i < serviceAreaGasStationObj.gasInfoVos.size(); i++) {
                    GasItem gasItem = serviceAreaGasStationObj.gasInfoVos.get(i);
                    ServiceMainContentItem serviceMainContentItem = new ServiceMainContentItem(gasItem.oilsName, gasItem.oilsPrice);
                    gasItems.add(serviceMainContentItem);
                }
                adapter.setContentItems(gasItems);
            }
            addGasImage(serviceAreaGasStationObj.gasImage);
        }

        Log.i(TAG, "size:" + adapter.getItems().size() + ";" + adapter.getItemCount());
        // The empty placeholder is added only when the adapter reports zero rows after the
        // rebuild.
        if (adapter.getItemCount() == 0) {
            items.add(new EmptyRecycleBean());
        }
        Log.i(TAG, "size22222:" + adapter.getItems().size() + ";" + adapter.getItemCount());
        recyclerView.refreshData();
    }

    /**
     * Adds the header row and the image row only when the adapter's list is still empty, so
     * repeated calls do not stack headers.
     */
    private void addGasImage(String gasImage) {
        Log.i(TAG, "size:" + adapter.getItems().size());
        // TextUtils.isEmpty is true for null as well as "", so a null image becomes "" before
        // being passed on.
        if (TextUtils.isEmpty(gasImage)) {
            gasImage = "";
        }
        if (adapter.getItems().isEmpty()) {
            ServiceRecyclerBean itemImage = new ServiceRecyclerBean() {
                @Override
                public int getItemViewType() {
                    return ServiceRecyclerBean.SERVICE_MAIN_HEADER;
                }
            };
            items.add(itemImage);
            ServiceAreaMainContent serviceAreaMainContent = new ServiceAreaMainContent(gasImage);
            items.add(serviceAreaMainContent);
        }
    }

    /**
     * Does nothing until attached. Data is loaded when the call is forced or no request is pending.
     * If no cached gas station data is saved, pull-to-refresh is started, and its handler calls
     * requestData. Otherwise the request goes out directly.
     */
    @Override
    public void loadData(boolean forceRefresh) {
        if (requestCountListener != null) {
            Log.i(TAG, "requestCount:" + requestCountListener.getPendingRequestCount() + ";" + "count:" + adapter.getItems().size());
            this.forceRefresh = forceRefresh;
            // Example: forceRefresh false with 2 pending host requests does nothing; forceRefresh
            // true loads regardless of the count.
            if (forceRefresh || requestCountListener.getPendingRequestCount() == 0) {
                String service_area_gas_station_data = PreferenceUtils.loadPreference(getActivity(), "service_area_gas_station_data");
                if (service_area_gas_station_data == null) {
                    refreshLayout.autoRefresh();
                } else {
                    requestData();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "requestCount:-->onResume");
        loadData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Forces the load when the adapter has not been created yet or holds no rows, so an empty
        // tab always refetches when shown.
        boolean forceRefresh = adapter == null || adapter.getItemCount() == 0;
        if (isVisibleToUser) {
            loadData(forceRefresh);
        }
    }

    @Override
    public void showNearbyItems(List<ServiceNearByItem> nearbyItems) {
        Log.i(TAG, "size:" + (nearbyItems == null ? 0 : nearbyItems.size()));
        // Nothing is added for a null or empty list, and the cities come from the host, so this
        // needs the fragment to be attached.
        if (nearbyItems != null && nearbyItems.size() > 0) {
            // Title and nearby rows are appended after the existing ones. For example, with 3 rows
            // and 4 nearby items, oldCount is 3 and the inserted range covers 5 rows starting at 3.
            int oldCount = items.size();
            String startCity = serviceAreaInfoProvider.getStartCity();
            String endCity = serviceAreaInfoProvider.getEndCity();
            ServiceAreaMainNearbyTitle serviceAreaMainNearbyTitle =
                    new ServiceAreaMainNearbyTitle(startCity, endCity, getString(R.string.service_area_nearby_gas_station_title));
            items.add(serviceAreaMainNearbyTitle);
            items.addAll(nearbyItems);
            adapter.notifyItemRangeInserted(oldCount, items.size() - oldCount);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        // Any failed cast is rethrown as ClassCastException, so attaching to a host lacking an
        // interface fails at once.
        try {
            appBarStateListener = (AppBarStateProvider) activity;
            requestCountListener = (PendingRequestCounter) activity;
            serviceAreaRequests = (ServiceAreaRequests) activity;
            serviceAreaInfoProvider = (RouteCitiesProvider) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnAppBarStateChangeListener and OnRequestCountChangeListener");
        }
    }

    /**
     * With the host references cleared, loadData returns early and requestData sends nothing until
     * the fragment is attached again.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        appBarStateListener = null;
        requestCountListener = null;
        serviceAreaRequests = null;
        serviceAreaInfoProvider = null;
        Log.i(TAG, "onDetach-->requestCount:" + adapter.getItemCount());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Empties the list and the adapter so a recreated view starts without rows from the
        // previous one.
        items.clear();
        adapter.clearItems();
        Log.i(TAG, "onDestroyView-->requestCount:" + adapter.getItemCount());
    }
}

/*
 * Shows the shops of a service area in a paged, pull-to-refresh list but makes no requests itself:
 * the host activity, cast to four callback interfaces in onAttach, runs them and pushes results
 * back through showShops. Becoming visible calls loadData, which triggers the refresh header; its
 * handler clears the list and asks the host for page 1. Load-more asks for the next page, and
 * showShops uses the page size to decide whether more pages exist. onDetach clears the host
 * references, after which no requests are made.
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

import app.callback.ServiceAreaIdProvider;
import app.callback.AppBarStateProvider;
import app.callback.PendingRequestCounter;
import app.callback.ServiceAreaRequests;
import in.srain.cube.views.ptr.PtrFrameLayout;

import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.ShopDetailActivity;
import com.gallalia.expressway.adapter.ServiceAreaAdapter;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.EmptyRecycleBean;
import com.gallalia.expressway.model.ShopDetail;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.recyclerview.NewRefreshRecyclerView;
import com.gallalia.expressway.utils.ListAtTopChecker;
import com.gallalia.expressway.utils.PtrLBBFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceAreaFragment extends BaseServiceAreaFragment {

    private static final String TAG = ServiceAreaFragment.class.getSimpleName();

    private PtrLBBFrameLayout refreshLayout;

    private NewRefreshRecyclerView recyclerView;

    private ServiceAreaAdapter adapter;

    private AppBarStateProvider appBarListener;

    private PendingRequestCounter requestCountListener;

    private ServiceAreaRequests serviceAreaRequests;

    private ServiceAreaIdProvider serviceAreaIdProvider;

    /**
     * Backing list given to the adapter; showShops clears it and appends to it.
     */
    private List<BaseRecyclerBean> shops = new ArrayList<>();

    /**
     * Page last requested; a clearing showShops resets it to 1 and load-more advances it.
     */
    private int pageIndex = 1;

    public static ServiceAreaFragment newInstance() {
        return new ServiceAreaFragment();
    }

    /**
     * object must be a non-null Integer, which is unboxed as the id passed to ShopDetailActivity
     * together with the host's service area id.
     */
    private ItemEventListener itemClickListener = new ItemEventListener() {
        @Override
        public void onItemEvent(int position, Object object) {

            int id = (Integer) object;

            int serviceAreaId = serviceAreaIdProvider.getServiceAreaId();

            ShopDetailActivity.start(getActivity(), serviceAreaId, id);
        }
    };

    /**
     * A placeholder item is always appended. The next page is requested only when no request is
     * pending and a load listener is attached. The prefix ++ sends page 2 on the first load-more.
     */
    private NewRefreshRecyclerView.OnLoadListener loadMoreListener = new NewRefreshRecyclerView.OnLoadListener() {
        @Override
        public void onLoad(int itemCount) {
            Log.i(TAG, "loadMore:" + itemCount);
            adapter.addPlaceholderItem();
            if (serviceAreaRequests != null && requestCountListener.getPendingRequestCount() == 0) {
                serviceAreaRequests.requestCateList(++pageIndex, false, false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_service_area_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * The refresh header is set up before the list. Both run after onAttach, so appBarListener is
     * already set when the checker receives it.
     */
    private void setupViews() {
        setupRefresh();
        initRecyclerView();
    }

    private void setupRefresh() {
        refreshLayout = (PtrLBBFrameLayout) getView().findViewById(R.id.ptr_item_service_area_header);
        refreshLayout.setLastUpdateTimeRelateObject(this);

        ListAtTopChecker checker = new ListAtTopChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i(TAG, "requestCount:2222222222222222222222222");
                refreshData();
            }
        };

        checker.setAppBarStateProvider(appBarListener);

        refreshLayout.setPtrHandler(checker);

    }

    private void refreshData() {
        // Clears the adapter at once, then asks the host for page 1 with the clearing flag;
        // without a host, only the clear happens.
        adapter.clearItems();
        if (serviceAreaRequests != null) {
            serviceAreaRequests.requestCateList(1, true, false);
        }
    }

    private void initRecyclerView() {
        Context context = getView().getContext();
        recyclerView = (NewRefreshRecyclerView) getView().findViewById(R.id.rv_item_service_area);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recyclerView.setOnLoadListener(loadMoreListener);
        // Load-more starts off and is turned on by showShops once a clearing load arrives.
        recyclerView.setLoadMoreEnable(false);

        adapter = new ServiceAreaAdapter(context);
        adapter.setLoadingLayout(R.layout.item_recycler_loading);

        adapter.setListener(itemClickListener);
        adapter.setItems(shops);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void loadData(boolean forceRefresh) {
        if (null != requestCountListener) {
            Log.i(TAG, "requestCount:" + requestCountListener.getPendingRequestCount());
            // Auto-refresh runs only when forced or when no request is pending. Nothing
            // happens before the host is attached.
            if (forceRefresh || requestCountListener.getPendingRequestCount() == 0) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible a non-forced load is tried, so a pending request
        // prevents a second refresh.
        if (isVisibleToUser) {
            loadData(false);
        }
    }

    /**
     * Example: a page of exactly 20 shops keeps load-more on, and a page of 7 turns it off. A
     * clearing load with no results adds an EmptyRecycleBean when the adapter reports no items, so
     * the empty state shows as a row.
     */
    public void showShops(List<ShopDetail> shopList, boolean clearAll) {
        // The header is stopped first in both the clearing and the appending case.
        if (refreshLayout != null && refreshLayout.isRefreshing() == true) {
            refreshLayout.refreshComplete();
        }
        if (clearAll) {
            shops.clear();
            pageIndex = 1;
            recyclerView.setLoadMoreEnable(true);
        }
        if (shopList != null && shopList.size() > 0) {
            shops.addAll(shopList);
            if (shopList.size() == 20) {
                recyclerView.setLoadMoreEnable(true);
            } else {
                recyclerView.setLoadMoreEnable(false);
            }

        }

        if (clearAll) {
            if(adapter.getItemCount() == 0)
                shops.add(new EmptyRecycleBean());
            recyclerView.refreshData();
        } else {
            recyclerView.refreshAfterLoad();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The host must be an Activity implementing AppBarStateProvider, PendingRequestCounter,
        // ServiceAreaRequests and ServiceAreaIdProvider. Otherwise a ClassCastException is thrown.
        Activity attachActivity = (Activity) activity;
        try {
            appBarListener = (AppBarStateProvider) attachActivity;
            requestCountListener = (PendingRequestCounter) attachActivity;
            serviceAreaRequests = (ServiceAreaRequests) attachActivity;
            serviceAreaIdProvider = (ServiceAreaIdProvider) attachActivity;
        } catch (Exception e) {
            throw new ClassCastException(attachActivity.toString()
                    + "must implement OnAppBarStateChangeListener and OnRequestCountChangeListener");
        }
    }

    @Override
    public void onDetach() {
        // Dropping the host references makes loadData and refreshData skip requests after detach;
        // onAttach sets them again on the next attach.
        super.onDetach();
        appBarListener = null;
        requestCountListener = null;
        serviceAreaRequests = null;
        serviceAreaIdProvider = null;
    }
}

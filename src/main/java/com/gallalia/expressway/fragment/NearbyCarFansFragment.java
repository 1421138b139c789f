package com.gallalia.expressway.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.ChatMessageListener;
import app.chat.store.ChatMessageRepository;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.InstantBroadcast;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.NearbyCarFansAdapter;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.ChatMessage;
import com.gallalia.expressway.model.NearbyCarFansItem;
import com.gallalia.expressway.model.NearbyCarFansObj;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.recyclerview.NewRefreshRecyclerView;
import com.gallalia.expressway.utils.ListAtTopChecker;
import com.gallalia.expressway.utils.NetworkReachabilityUtil;
import com.gallalia.expressway.utils.PtrLBBFrameLayout;
import com.gallalia.expressway.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists nearby riders page by page around the parent CommunityFragment's location. Riders with
 * unread chat messages are flagged, and "receiveMessage" broadcasts update the flags.
 */
public class NearbyCarFansFragment extends BaseServiceAreaFragment {
    private View rootView;
    private PtrLBBFrameLayout refreshLayout;
    private NearbyCarFansAdapter adapter;
    private NewRefreshRecyclerView recyclerView;
    /**
     * Page numbers start at 1. A refresh resets the page to 1 and load-more increments it.
     */
    private int page = 1;
    private List<BaseRecyclerBean> items = new ArrayList<>();
    private InstantBroadcast messageReceiver;

    public static NearbyCarFansFragment newInstance() {
        NearbyCarFansFragment fragment = new NearbyCarFansFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        // Every resume empties the list and, 100 ms later, starts pull-to-refresh, whose handler
        // reloads page 1.
        items.clear();
        adapter.setItems(items);
        delayStopRefresh();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is reused across view recreation and detached from any old parent, as in
        // MineFragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_nearby_car_fans, container, false);
        }
        ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        registerMessageReceiver();
    }

    private void setupViews() {
        // The adapter is created once and kept; only the views are bound again.
        if (adapter == null){
            adapter = new NearbyCarFansAdapter(getActivity());
            adapter.setLoadingLayout(R.layout.item_recycler_loading);
        }
        refreshLayout = (PtrLBBFrameLayout) rootView.findViewById(R.id.rotate_header_recycler_view_frame);
        recyclerView = (NewRefreshRecyclerView) rootView.findViewById(R.id.recycle_nearby_can_fans);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new ListAtTopChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout parent) {
                adapter.clearItems();
                refreshFirstPage();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setEmptyView(rootView.findViewById(R.id.recycle_empty));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadListener(new NewRefreshRecyclerView.OnLoadListener() {
            @Override
            public void onLoad(int count) {
                // The page is bumped before the request, and a placeholder row shows while the
                // page loads.
                page++;
                adapter.addPlaceholderItem();
                fetchCars(false);
            }
        });
    }

    private void updateTitle() {
        if (getParentFragment() != null && getParentFragment() instanceof CommunityFragment) {
            ((CommunityFragment) getParentFragment()).showTitle(R.string.nearby_car_fans);
        }
    }

    private void delayStopRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    private void refreshFirstPage() {
        // When offline, the refresh ends, the no-network empty view is shown, and a toast appears.
        // The page number is left as is.
        if (!NetworkReachabilityUtil.isNetworkAvailable(getActivity())) {
            refreshLayout.refreshComplete();
            recyclerView.setEmptyView(rootView.findViewById(R.id.recycle_no_network));
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(getActivity(), R.string.network_is_not_connected);
            return;
        }
        page = 1;
        fetchCars(true);
    }

    private void fetchCars(final boolean isRefresh) {
        // The parent must be a CommunityFragment; any other parent makes this cast throw.
        LocationInfo locationInfo = ((CommunityFragment) getParentFragment()).getLocation();

        Map<String, Object> params = new HashMap<>();
        params.put("longitude",locationInfo.getLongitude());
        params.put("latitude",locationInfo.getLatitude());
        params.put("pageindex",page);
        // Each request asks for 20 rows.
        params.put("pagesize",20);

        ApiClientHelper.postRequest(
                ApiUrls.getNearbyCyclistsUrl(),
                new TypeToken<NearbyCarFansObj>() {
                },
                        new JSONObject(params),
                        new Response.Listener<ApiResult<NearbyCarFansObj>>() {
                    @Override
                    public void onResponse(ApiResult<NearbyCarFansObj> response) {
                        // The spinner is stopped on success, on API failure and on network error,
                        // so it never stays running.
                        stopRefresh();
                        if (response.success) {
                            if (response.getData() != null) {
                                NearbyCarFansObj obj = response.getData();
                                onCarsLoaded(obj.nearbyCyclistsVos, isRefresh);
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), response.getErrorMessage());
                            if (!isRefresh) {
                                page--;
                                recyclerView.refreshAfterLoad();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopRefresh();
                        if (!isRefresh) {
                            page--;
                            recyclerView.refreshAfterLoad();
                        }
                    }
                },
                NearbyCarFansFragment.this);
    }

    private void onCarsLoaded(List<NearbyCarFansItem> newItems, boolean isRefresh) {
        stopRefresh();
        // A refresh replaces the rows and turns load-more back on. A null or empty page turns
        // load-more off, so paging stops after the first empty page.
        if (isRefresh) {
            items.clear();
            recyclerView.setLoadMoreEnable(true);
        }
        if (newItems == null || newItems.isEmpty()) {
            recyclerView.setLoadMoreEnable(false);
        } else {
            markUnreadMessages(newItems);
            items.addAll(newItems);
        }
        // A refresh redraws the whole list, while a loaded page is appended.
        if (isRefresh) {
            recyclerView.refreshData();
        } else {
            recyclerView.refreshAfterLoad();
        }
    }

    private void stopRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        refreshLayout.clearAnimation();
        refreshLayout.removeAllViews();
        recyclerView.unregisterObserver();
        recyclerView.removeAllViews();
        recyclerView.setAdapter(null);
        rootView = null;
        // This matches the registerReceiver call in onViewCreated. Each view lifetime needs
        // exactly one pair, or unregisterReceiver throws.
        getActivity().unregisterReceiver(messageReceiver);
    }

    /**
     * Only runs for a signed-in user. A rider is flagged when an unread message has the same
     * account, and the check loops over every message against every item.
     */
    private void markUnreadMessages(List<NearbyCarFansItem> newItems) {
        if (UserSession.isLoggedIn()) {
            ChatMessageRepository messageRepository = new ChatMessageRepository(getActivity());
            List<ChatMessage> messages = messageRepository.getUnreadMessages();
            if (messages != null && !messages.isEmpty()) {
                for (ChatMessage message : messages){
                    for (NearbyCarFansItem item : newItems){
                        if (message.getUserAccount().equals(item.userAccount)){
                            item.hasUnreadMessage = true;
                        }
                    }
                }
            }
        }
    }

    private void registerMessageReceiver() {
        // 注册接受消息广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiveMessage");

        messageReceiver = new InstantBroadcast();
        messageReceiver.setListener(new ChatMessageListener() {
            @Override
            public void onMessageReceived(ChatMessage message) {
                // Only the first rider with a matching account is flagged; the list is redrawn and
                // the loop stops. Every row in items is a NearbyCarFansItem, which the cast
                // depends on.
                if (message != null) {
                    for (BaseRecyclerBean baseRecyclerBean : items){
                        NearbyCarFansItem item = (NearbyCarFansItem) baseRecyclerBean;
                        if (message.getUserAccount().equals(item.userAccount)){
                            item.hasUnreadMessage = true;
                            recyclerView.refreshData();
                            return;
                        }
                    }
                }
            }
        });
        getActivity().registerReceiver(messageReceiver, filter);
    }
}

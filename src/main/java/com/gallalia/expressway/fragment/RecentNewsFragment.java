/*
 * Shows a paged list of recent news in a pull-to-refresh list and opens a news item's text when it
 * is tapped. A pull-to-refresh, which also starts by itself 100 ms after the view is created,
 * clears the adapter, checks the network, resets page to 1 and posts a request. Scrolling to the
 * end raises page, adds a footer and requests the next page. Each response reaches showNews, which
 * replaces or extends newsList, the list handed to the adapter. The parent CommunityFragment's
 * title is set on resume and whenever this fragment is shown again.
 */
package com.gallalia.expressway.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.RecentNewsAdapter;
import com.gallalia.expressway.customService.ShowTextContentActivity;
import com.gallalia.expressway.customService.model.RecentNewItem;
import com.gallalia.expressway.customService.model.RecentNewsList;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.recyclerview.NewRefreshRecyclerView;
import com.gallalia.expressway.utils.ListAtTopChecker;
import com.gallalia.expressway.utils.NetworkReachabilityUtil;
import com.gallalia.expressway.utils.PtrLBBFrameLayout;
import com.gallalia.expressway.utils.ToastUtils;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecentNewsFragment extends BaseServiceAreaFragment {

    private View rootView;
    protected NewRefreshRecyclerView recyclerView;
    private RecentNewsAdapter adapter;
    private PtrLBBFrameLayout refreshLayout;

    /**
     * Handed to the adapter by setItems in initViews. showNews edits this list and then asks
     * recyclerView to redraw, so the adapter is never given a new list.
     */
    private List<BaseRecyclerBean> newsList = new ArrayList<BaseRecyclerBean>();
    /**
     * One-based page index sent as pageindex. fetchNews resets it to 1, onLoad raises it before
     * requesting, and a failed load-more lowers it again: if page 3 fails, page goes from 3 back
     * to 2, so the next scroll asks for page 3 again.
     */
    private int page = 1;

    public static RecentNewsFragment newInstance() {
        RecentNewsFragment fragment = new RecentNewsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept until onDestroyView and inflated again afterwards. It must leave
        // any former parent before being returned, because an Android view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_recent_news, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        scheduleRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshParentTitle();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshParentTitle();
        }
    }

    private void scheduleRefresh() {
        // The refresh handler set in initViews runs when autoRefresh starts, so the first page
        // loads without a user pull.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    private void initViews() {
        // The adapter is kept for the fragment's whole life and survives view recreation. The
        // views, however, are looked up again from the new rootView each time.
        if (adapter == null) {
            adapter = new RecentNewsAdapter(getActivity());
            adapter.setLoadingLayout(R.layout.item_recycler_loading);
        }
        refreshLayout = (PtrLBBFrameLayout) rootView.findViewById(R.id.rotate_header_recycler_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new ListAtTopChecker() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is emptied before the request is sent, so old items are not shown while
                // the reload is running.
                adapter.clearItems();
                fetchNews();
            }
        });
        recyclerView = (NewRefreshRecyclerView) rootView.findViewById(R.id.recycle_recent_news);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity()));
        recyclerView.setEmptyView(rootView.findViewById(R.id.recycle_empty));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnLoadListener(new NewRefreshRecyclerView.OnLoadListener() {
            @Override
            public void onLoad(int nextPage) {
                // page is raised before requestNews reads it, so the request asks for the next
                // page.
                page++;
                adapter.addFooter();
                requestNews(false);
            }
        });
        adapter.setListener(new ItemEventListener() {
            @Override
            public void onItemEvent(int position, Object object) {
                // The event object is the item's id, a String of digits.
                int key = Integer.parseInt((String) object);
                ShowTextContentActivity.startWithId(getActivity(), key);
            }
        });
        adapter.setItems(newsList);
    }

    private void fetchNews() {
        // When offline, no request is sent and page is left unchanged. The empty view is switched
        // to the no-network layout and the refresh animation is ended.
        if (!NetworkReachabilityUtil.isNetworkAvailable(getActivity())) {
            recyclerView.setEmptyView(rootView.findViewById(R.id.recycle_no_network));
            adapter.notifyDataSetChanged();
            stopRefresh();
            ToastUtils.showLongToast(getActivity(), getActivity().getString(R.string.network_is_not_connected));
        } else {
            page = 1;
            requestNews(true);
        }
    }

    /**
     * isPull is true for a first-page reload and false for load-more. The body sent is
     * {"pageindex": page, "pagesize": 20}, and the reply is parsed through the TypeToken into
     * ApiResult<RecentNewsList>.
     */
    private void requestNews(final boolean isPull) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageindex", page);
        params.put("pagesize", 20);
        ApiClientHelper.postRequest(ApiUrls.getRecentNewsListUrl(), new TypeToken<RecentNewsList>() {
        }, new JSONObject(params), new Response.Listener<ApiResult<RecentNewsList>>() {
            @Override
            public void onResponse(ApiResult<RecentNewsList> response) {
                RecentNewsFragment.this.stopRefresh();
                if (response.success) {
                    // This local shadows the newsList field. A success with null data shows
                    // nothing beyond ending the refresh.
                    RecentNewsList newsList = response.getData();
                    if (newsList != null) {
                        Log.i("TAG", "size:" + (newsList.recentNewsListVos != null ? newsList.recentNewsListVos.size() : 0));
                        showNews(newsList.recentNewsListVos, isPull);
                    }
                } else {
                    ToastUtils.showLongToastDirect(getActivity(), response.getErrorMessage());
                    // On a pull, a failure only shows the toast. On a load-more, page is rolled
                    // back and recyclerView is told the load is over, so its footer state can
                    // reset.
                    if (!isPull) {
                        page--;
                        recyclerView.refreshAfterLoad();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                if (!isPull) {
                    page--;
                    recyclerView.refreshAfterLoad();
                }
            }
        }, RecentNewsFragment.this);
    }

    private void stopRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * A pull replaces the contents and turns load-more back on. Any null or empty page turns
     * load-more off: if page 2 returns 0 items, newsList keeps its page-1 items, load-more stops,
     * and refreshAfterLoad ends the load.
     */
    private void showNews(List<RecentNewItem> items, boolean isPull) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (isPull) {
            newsList.clear();
            recyclerView.setLoadMoreEnable(true);
        }
        if (items != null && items.size() > 0) {
            newsList.addAll(items);
        } else {
            recyclerView.setLoadMoreEnable(false);
        }
        if (isPull) {
            recyclerView.refreshData();
        } else {
            recyclerView.refreshAfterLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Refresh is ended before the views are torn down. Nulling rootView makes onCreateView
        // inflate a fresh layout, while adapter and newsList stay and are reattached by initViews.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        refreshLayout.clearAnimation();
        refreshLayout.removeAllViews();
        recyclerView.unregisterObserver();
        recyclerView.removeAllViews();
        recyclerView.setAdapter(null);
        rootView = null;
    }

    private void refreshParentTitle() {
        // The title is set only when this fragment is nested inside a CommunityFragment.
        if (getParentFragment() != null && getParentFragment() instanceof CommunityFragment) {
            CommunityFragment communityFragment = (CommunityFragment) getParentFragment();
            communityFragment.showTitle(R.string.recent_news);
        }
    }

    @Override
    public boolean isLoading() {
        // Reports true whatever the fragment's state.
        return true;
    }

}

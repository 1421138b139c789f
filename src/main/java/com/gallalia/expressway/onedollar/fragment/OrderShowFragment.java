/*
 * Shows the user's order shows as a pull-to-refresh, paged list. The fragment is its
 * PagingRecyclerView's data source: the view calls loadPage with an item offset, and the response
 * is added as a page or switches to the empty view. createViewHolder and bindViewHolder then
 * render each OrderShowItem. A custom refresh header swaps car frames while pulling and runs a
 * frame animation during refresh, which stopRefreshAnimation ends when a load finishes. Tapping a
 * row opens the order-show detail, tapping a review picture opens that URL in DetailActivity, and
 * the empty-view button retries or opens the main one-dollar screen.
 */
package com.gallalia.expressway.onedollar.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import app.ui.adapter.ImageGridAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.activity.DetailActivity;
import com.gallalia.expressway.onedollar.activity.OneDollarMainActivity;
import com.gallalia.expressway.onedollar.activity.OrderShowDetailActivity;
import com.gallalia.expressway.onedollar.model.OrderShowItem;
import com.gallalia.expressway.onedollar.widget.NoScrollGridView;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderShowFragment extends BaseBindFragment implements ImageGridAdapter.UrlClickListener , PagingRecyclerView.PagingDataSource {
    /**
     * Tags that updateEmptyView stores on the empty-view button and that onClick reads back to
     * pick between retry and navigation; ActiveOrderFragment and WinningRecordFragment compare the
     * same literal strings.
     */
    public static final String TAG_ACTION_NET_ERR = "tag_action_net_err";
    public static final String TAG_ACTION_NORMAL = "tag_action_normal";
    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout mRefreshLayout; // the refresh layout
    @Bind(R.id.rv_content)
    protected PagingRecyclerView mRecyclerView; // the recycler view
    @Bind(R.id.empty)
    protected View emptyView; // empty view
    @Bind(R.id.empty_des)
    protected TextView mEmptyDesTv;
    @Bind(R.id.empty_action)
    protected TextView mEmptyActionTv;
    @Bind(R.id.empty_iv)
    protected ImageView mEmptyIv;
    /**
     * Header image assigned by createHeaderView; it shows car frames while pulling and the frame
     * animation while refreshing.
     */
    private ImageView loadingView;
    /**
     * Last value reported by onPullEnable; while it is true, pull-distance frames stop overwriting
     * the header image.
     */
    private boolean refreshing;
    /**
     * Taken from the header image once refreshing becomes enabled and never cleared, so it is null
     * only before the first refresh, and stopRefreshAnimation does nothing until then.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Bound to the empty-view button. The retry branch hides the empty view and shows the list
     * again before reloading, so a new failure can bring the error view back.
     */
    @Override
    @OnClick(R.id.empty_action)
    public void onClick(View v) {
        if (TAG_ACTION_NET_ERR.equals(v.getTag())) {
            updateEmptyView(false, false);
            mRecyclerView.reload();
        } else if (TAG_ACTION_NORMAL.equals(v.getTag())) {
            gotoActivity(OneDollarMainActivity.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_show;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    /**
     * Registers this fragment as the paging data source and sets the page size to 20.
     */
    @Override
    protected void initView(View root) {
        // setup refresh
        setupRefresh();
        // setup the recycler view
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(getContext(), LinearLayoutManager.VERTICAL);
        mRecyclerView.setupWithPageSizeAndDecoration(dividerDecoration, new LinearLayoutManager(getContext()), this, 20);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * create refresh header
     *
     * @return the header view
     */
    private View createHeaderView() {
        // Inflated without a parent, so the root's layout_* attributes are ignored. The image is
        // kept in loadingView because every pull callback draws into it.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_head, null);
        loadingView = (ImageView) header.findViewById(R.id.pb_view);
        return header;
    }

    /**
     * setup refresh
     */
    private void setupRefresh() {
        // the background color
        mRefreshLayout.setHeaderViewBackgroundColor(0xFFEFEFF4);
        // add header
        mRefreshLayout.setHeaderView(createHeaderView());
        // scroll animation
        mRefreshLayout.setTargetScrollWithLayout(true);
        // set refresh action
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // loadingAnimation is only set after onPullEnable(true) has run. A
                // refresh reported before that just reloads without animation.
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                mRecyclerView.reload();
            }

            // Maps the pull distance to one of ten car frames in steps of 25: distance 60 gives
            // level 2 and car_2, and distance 260 gives level 10 and car_10. Levels 0 and 1 both
            // use car_1. Any distance from 275 up gives level 11 or more, which no case matches,
            // so it also falls back to car_1.
            @Override
            public void onPullDistance(int distance) {
                int level = distance / 25;
                int id = R.drawable.car_1;
                switch (level) {
                    case 1:
                        id = R.drawable.car_1;
                        break;
                    case 2:
                        id = R.drawable.car_2;
                        break;
                    case 3:
                        id = R.drawable.car_3;
                        break;
                    case 4:
                        id = R.drawable.car_4;
                        break;
                    case 5:
                        id = R.drawable.car_5;
                        break;
                    case 6:
                        id = R.drawable.car_6;
                        break;
                    case 7:
                        id = R.drawable.car_7;
                        break;
                    case 8:
                        id = R.drawable.car_8;
                        break;
                    case 9:
                        id = R.drawable.car_9;
                        break;
                    case 10:
                        id = R.drawable.car_10;
                        break;
                }
                // Skipped during a refresh so the background frame does not change under the
                // running animation.
                if (!refreshing) {
                    loadingView.setBackgroundResource(id);
                }
            }

            // When refreshing starts, the background frame is cleared and car_frame is set as the
            // image. The cast requires that drawable to be an AnimationDrawable, and the reference
            // is kept so onRefresh can start it and stopRefreshAnimation can stop it. Leaving the
            // refreshing state removes the image so the background frames show again.
            @Override
            public void onPullEnable(boolean isRefreshing) {
                refreshing = isRefreshing;
                if (isRefreshing) {
                    loadingView.setBackgroundResource(R.color.colorTransparent);
                    loadingView.setImageResource(R.drawable.car_frame);
                    loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                } else {
                    loadingView.setImageDrawable(null);
                }
            }
        });
    }

    /**
     * Called by PagingRecyclerView with an item offset, which toPageIndex turns into a 1-based
     * page index for the request. A pageSize of zero or less sends nothing, so no callback runs
     * and no page is added.
     */
    @Override
    public void loadPage(final int from, int pageSize) {
        if (pageSize > 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pageindex", toPageIndex(from, pageSize));
            params.put("pagesize", pageSize);
            ApiClientHelper.postRequest(
                    ApiUrls.getMyOrderShowInfoUrl(), new TypeToken<List<OrderShowItem>>() {
                    },
                    new JSONObject(params), new Response.Listener<ApiResult<List<OrderShowItem>>>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResponse(ApiResult<List<OrderShowItem>> response) {
                            if (!response.success) {
                                mRecyclerView.showErrorMessage(response.getErrorMessage());
                                updateEmptyView(true,true );
                                stopRefreshAnimation();
                            } else {
                                List<OrderShowItem> items = response.getData();
                                // A null or empty data list on the first page hides the list
                                // behind the "no order show" empty view.
                                if (from == 0 && (items == null || items.isEmpty())) {
                                    updateEmptyView(true,false );
                                } else {
                                    // add page
                                    mRecyclerView.addPage(items);
                                }
                                // The header animation is stopped on success and on failure.
                                // loadingAnimation stays null until the first pull refresh, so
                                // initial loads skip this.
                                stopRefreshAnimation();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley transport errors follow the same path as a rejected server
                            // response: the message is shown, the error empty view appears, and
                            // the animation stops.
                            mRecyclerView.showErrorMessage(error.getMessage());
                            updateEmptyView(true,true );
                            stopRefreshAnimation();
                        }
                    }, this);
        }
    }

    /**
     * Closes the refresh header, stops the frame animation and blanks the header image; all of it
     * is skipped while loadingAnimation is still null.
     */
    private void stopRefreshAnimation() {
        if (loadingAnimation != null) {
            mRefreshLayout.setRefreshing(false);
            loadingAnimation.stop();
            loadingView.setImageResource(R.color.colorTransparent);
        }
    }

    /**
     * convert to page index
     *
     * @param from     currentPosition
     * @param pageSize pagesize
     * @return page index
     */
    private int toPageIndex(int from, int pageSize) {
        // from is the item offset, not a page number, and the server expects a 1-based index.
        // Offset 0 with size 20 gives 1, and offset 40 gives 3.
        return from / pageSize + 1;
    }

    /**
     * Rows are inflated without a parent, so the root's layout_* attributes are dropped and the
     * layout manager's default params apply.
     */
    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.my_ordershow_item_list, null);
        return new OrderShowViewHolder(v);
    }

    /**
     * Swaps the empty view and the refresh layout so exactly one of them is visible. Calling with
     * show false changes only visibility and leaves the last texts and tag in place. With hasError
     * the button gets the retry text and TAG_ACTION_NET_ERR. Without it the button is tagged
     * TAG_ACTION_NORMAL but hidden, so only the picture and description show.
     */
    protected void updateEmptyView(boolean show,boolean hasError) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        mRefreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            if (hasError) {
                mEmptyActionTv.setText(getString(R.string.one_dollar_empty_action_retry));
                mEmptyActionTv.setTag(TAG_ACTION_NET_ERR);
                mEmptyDesTv.setText(getString(R.string.one_dollar_empty_net_error));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_no_signal);
                mEmptyIv.setImageDrawable(drawable);
            }else
            {
                mEmptyActionTv.setTag(TAG_ACTION_NORMAL);
                mEmptyActionTv.setVisibility(View.GONE);
                mEmptyDesTv.setText(getString(R.string.one_dollar_empty_ordershow));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_no_ordershow);
                mEmptyIv.setImageDrawable(drawable);
            }

        }
    }
    /**
     * Fills one row. goodsPic and evaluatePic hold comma-separated URLs. The first goodsPic entry
     * becomes the cover, so "a,b" loads "a", and each evaluatePic entry becomes one grid cell.
     */
    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, int position, Object item) {
        OrderShowViewHolder myHolder = (OrderShowViewHolder) holder;
        final OrderShowItem resultItem = (OrderShowItem) item;
        String url = resultItem.goodsPic;
        if (!TextUtils.isEmpty(url)) {
            String[] strings = url.split(",");
            if (strings.length > 0)
            {
                String preview = strings[0];
                Glide.with(getActivity())
                        .load(preview)
                        .asBitmap()
                        .placeholder(R.drawable.pic_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .animate(R.anim.fade_in_image)
                        .into(myHolder.mCoverIv);
            }
        } else {
            // A recycled holder may still have a load pending from an earlier row; clearing it
            // stops that image from landing on this row before the placeholder is set.
            Glide.clear(myHolder.mCoverIv);
            myHolder.mCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
        }

        // 商品名
        myHolder.mGoodNameTv.setText(resultItem.goodsName);
        // 时间
        myHolder.mTimeTv.setText(resultItem.createTime);
        // 买家评价
        myHolder.mContentTv.setText(resultItem.evaluateContent);
        // 图片地址
        String evaluateUrl = resultItem.evaluatePic;
        // Reset first so a recycled holder does not keep the previous row's pictures when this
        // item has none.
        myHolder.mPicGridView.setAdapter(null);
        if (!TextUtils.isEmpty(evaluateUrl)) {
            String[] strings = evaluateUrl.split(",");
            if (strings.length > 0)
            {
                // Arrays.asList wraps the split array as a fixed-size list, so adding or removing
                // entries through it would throw.
                List<String> urls = Arrays.asList(strings);
                ImageGridAdapter adapter = new ImageGridAdapter(getContext(), urls, this);
                myHolder.mPicGridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        // 整条订单
        myHolder.mRootView.setOnClickListener(new View.OnClickListener() {

            // Each bind replaces the row listener, so a recycled row always opens the record it
            // currently shows.
            @Override
            public void onClick(View v) {
                openOrderDetail(resultItem.recordId);
            }
        });
    }


    /**
     * open the order detail
     *
     * @param recordId the record id
     */
    public void openOrderDetail(long recordId) {
        // Record ids of zero or less are ignored, so tapping a row without a valid id does
        // nothing.
        if (recordId > 0) {
            OrderShowDetailActivity.start(getActivity(), recordId);
        }
    }

    /**
     * Callback this fragment registers with each ImageGridAdapter; a tapped review picture with a
     * non-empty URL opens in DetailActivity as a URL page.
     */
    @Override
    public void onUrlClick(String url) {
        if (!TextUtils.isEmpty(url)) {
            openDetail(url);
        }
    }

    public void openDetail(String url)
    {
        if (!TextUtils.isEmpty(url)) {
            DetailActivity.start(getActivity(), url, DetailActivity.TYPE_URL, "");
        }
    }

    /**
     * ViewHolder
     */
    class OrderShowViewHolder extends ViewHolderAdapter.BaseViewHolder {
        @Bind(R.id.tv_winner)
        TextView mGoodNameTv;
        @Bind(R.id.tv_evaluatecontent)
        TextView mContentTv;
        @Bind(R.id.iv_cover)
        ImageView mCoverIv;
        @Bind(R.id.tv_time)
        TextView mTimeTv;
        @Bind(R.id.gridview)
        NoScrollGridView mPicGridView;
        @Bind(R.id.rootView)
        View mRootView;

        /**
         * Binding in the constructor means each holder looks up its views once, and bindViewHolder
         * only sets content.
         */
        public OrderShowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView); // bind views
        }
    }
}

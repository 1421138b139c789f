/*
 * Activity that pages through the winners' order shows for one goods barcode. start puts the
 * barcode in the intent, handleIntent reads it back, initViews creates and starts the presenter,
 * and initData sets up the paging list with this activity as its data source. The list asks for
 * pages through loadPage, which forwards to the presenter. The presenter answers through
 * onOrderShowsLoaded, which appends the page and switches between the list and the empty view. A
 * pull-to-refresh header shows car frames that follow the pull distance, then a frame animation
 * during the reload.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.adapter.ImageGridAdapter;

import ui.OrderListView;

import app.contract.OrderListPresenter;
import app.presenter.OrderListPresenterImpl;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.OrderShowItem;
import com.gallalia.expressway.onedollar.widget.NoScrollGridView;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 描述：中奖晒单
 */

public class OrderShowListActivity extends BasicActivity implements ImageGridAdapter.UrlClickListener, OrderListView,
        PagingRecyclerView.PagingDataSource {

    /**
     * Intent key shared by start and handleIntent, so both sides read and write the same extra.
     */
    private static final String barcodeExtraKey = "extra_key_goods_barcode";

    /**
     * The barcode should be zero or more: handleIntent finishes the screen for any negative value.
     */
    public static void start(Context context, long barcode) {
        Intent intent = new Intent(context, OrderShowListActivity.class);
        intent.putExtra(barcodeExtraKey, barcode);
        context.startActivity(intent);
    }

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;
    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.rv_content)
    protected PagingRecyclerView mOrderShowListRv;
    @Bind(R.id.empty_des)
    protected TextView mEmptyDesTv;
    @Bind(R.id.empty_action)
    protected TextView mEmptyActionTv;
    @Bind(R.id.empty)
    View mEmptyView;

    @OnClick(R.id.empty_action)
    void onActionClick() {
        returnToMain();
    }

    /**
     * loadPage and onOrderShowsLoaded use this without a null check, so it must be set in
     * initViews before any page is requested.
     */
    private OrderListPresenter presenter;
    private long goodsBarcode;

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_onedollar_order_show;
    }

    @Override
    protected void initViews() {
        presenter = new OrderListPresenterImpl(this, this);
        presenter.start();
    }

    @Override
    protected void releaseResources() {
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra yields the -1 default and takes the finish branch; a barcode of 0 is
        // accepted.
        long barcode = intent.getLongExtra(barcodeExtraKey, -1);
        if (barcode < 0) {
            finish();
        } else {
            goodsBarcode = barcode;
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        initRefreshLayout();
        LinearDividerDecoration orderDecoration = new LinearDividerDecoration(this,
                1, 0);
        // Registers this activity as the paging data source (loadPage, createViewHolder,
        // bindViewHolder) with a page size of 20 rows per request.
        mOrderShowListRv.setupWithPageSizeAndDecoration(orderDecoration, new LinearLayoutManager(this),
                this, 20);
        mEmptyDesTv.setText(getString(R.string.one_dollar_order_show_empty));
        mEmptyActionTv.setText(getString(R.string.one_dollar_go_now));
    }

    @Override
    protected void initListeners() {
        // 返回键
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }

            // Only the left title-bar button acts, closing the screen; title and right clicks do
            // nothing.
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onLoginResult(boolean resutl) {

    }

    @Override
    public void showError(String message) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showLongToastDirect(this, message);
        }
    }

    @Override
    public void onRetry() {
        showLoading();
    }

    @Override
    public void onRefreshRequested() {
        hideLoading();
    }

    @Override
    public void onOrderShowsLoaded() {
        // frameAnimation stays null until onPullEnable(true) has run once. Before that
        // there is no pull animation to stop or clear.
        if (frameAnimation != null) {
            // Ends the refresh indicator, then clears the header image so the last animation frame
            // is not left showing.
            mRefreshLayout.setRefreshing(false);
            frameAnimation.stop();
            headerImageView.setImageResource(R.color.colorTransparent);
        }

        List<OrderShowItem> orderShowItems = presenter.getOrderShows();
        // Every page is handed to the list, which ends paging on an empty one. While the list holds
        // no items, the empty view replaces the whole refresh layout. Its action button leads back
        // to the main screen.
        mOrderShowListRv.addPage(orderShowItems);
        // The check uses every item the adapter holds, not just this page. For example, a first
        // page of 20 rows followed by an empty page keeps the list visible.
        if (!mOrderShowListRv.getDataAdapter().getItems().isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void openOrderShowDetail(long recordId) {
        // Record ids of zero or below are ignored, so no detail screen opens for them.
        if (recordId > 0) {
            OrderShowDetailActivity.start(this, recordId);
        }
    }

    @Override
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            DetailActivity.start(this, url, DetailActivity.TYPE_URL, "");
        }
    }

    @Override
    public void returnToMain() {
        // Finishes first, so going back from the main screen does not return to this list.
        finish();
        openActivity(OneDollarMainActivity.class);
    }

    /**
     * Set by createHeaderView, which runs from initRefreshLayout inside initData, before any pull
     * callback can use it.
     */
    private ImageView headerImageView;
    private AnimationDrawable frameAnimation;
    /**
     * Mirrors the last value passed to onPullEnable. While it is true, onPullDistance stops
     * swapping the car frames.
     */
    private boolean refreshing;

    private void initRefreshLayout() {
        mRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);
        mRefreshLayout.setHeaderView(createHeaderView());
        mRefreshLayout.setTargetScrollWithLayout(true);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the flag so that the next pull again shows frames that follow the
                // distance. The animation starts only if onPullEnable(true) has already created
                // it.
                refreshing = false;
                if (frameAnimation != null) {
                    frameAnimation.start();
                }
                mOrderShowListRv.reload();
            }

            @Override
            public void onPullDistance(int distance) {
                // Integer division maps every 25 units of pull to one frame. Distance 60 gives
                // step 2 and car_2, 260 gives step 10 and car_10. Steps 0 and 1, and anything past
                // 10 (for example 300, step 12), fall to the default car_1.
                int step = distance / 25;
                int resInt = R.drawable.car_1;
                switch (step) {
                    case 2:
                        resInt = R.drawable.car_2;
                        break;
                    case 3:
                        resInt = R.drawable.car_3;
                        break;
                    case 4:
                        resInt = R.drawable.car_4;
                        break;
                    case 5:
                        resInt = R.drawable.car_5;
                        break;
                    case 6:
                        resInt = R.drawable.car_6;
                        break;
                    case 7:
                        resInt = R.drawable.car_7;
                        break;
                    case 8:
                        resInt = R.drawable.car_8;
                        break;
                    case 9:
                        resInt = R.drawable.car_9;
                        break;
                    case 10:
                        resInt = R.drawable.car_10;
                        break;
                    default:
                        resInt = R.drawable.car_1;
                        break;
                }

                // Once refreshing is true the header image carries the animation, so the
                // background frames are no longer changed.
                if (!refreshing) {
                    headerImageView.setBackgroundResource(resInt);
                }

            }

            @Override
            public void onPullEnable(boolean refreshing) {
                // The parameter has the same name as the field, hence the explicit outer-class
                // qualifier.
                OrderShowListActivity.this.refreshing = refreshing;
                if (refreshing) {
                    headerImageView.setBackgroundResource(R.color.colorTransparent);
                    headerImageView.setImageResource(R.drawable.car_frame);
                    // Taken from the drawable just set, so this is the same object that onRefresh
                    // starts and onOrderShowsLoaded stops.
                    frameAnimation = (AnimationDrawable) headerImageView.getDrawable();
                } else {
                    // Clears the animation image when the pull falls back, so the distance frames
                    // in the background show again.
                    headerImageView.setImageDrawable(null);
                }
            }

        });
    }

    /**
     * 下拉刷新加载的view
     */
    private View createHeaderView() {
        // Inflated without a parent; the refresh layout takes the returned view as its header.
        View headerView = getLayoutInflater().inflate(R.layout.layout_head, null);
        headerImageView = (ImageView) headerView.findViewById(R.id.pb_view);
        return headerView;
    }


    @Override
    public void loadPage(int from, int pageSize) {
        // The paging offset and size pass straight through, scoped to the barcode read in
        // handleIntent.
        presenter.loadOrderShows(goodsBarcode, from, pageSize);
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.ordershow_item_list, null);
        return new OrderShowViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, int position, Object data) {
        OrderShowViewHolder viewHolder = (OrderShowViewHolder) holder;
        final OrderShowItem item = (OrderShowItem) data;
        // 头像
        String iconUrl = item.userHeadImg;
        if (!TextUtils.isEmpty(iconUrl)) {
            String[] urls = iconUrl.split(",");
            // A value made only of commas splits into zero elements, and this guard then skips
            // loading.
            if (urls.length > 0) {
                String url = urls[0];
                Glide.with(getApplicationContext()).load(url).asBitmap().placeholder(R.drawable.avatar_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().animate(R.anim.fade_in_image).into(viewHolder.mCoverIv);
            }
        } else {
            viewHolder.mCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.avatar_default));
        }

        viewHolder.mWinnerTv.setText(item.userName);
        viewHolder.mTimeTv.setText(item.createTime);
        viewHolder.mContentTv.setText(item.evaluateContent);
        String pic = item.evaluatePic;
        // Clearing the adapter first stops a recycled row from showing the previous item's
        // pictures when this item has none.
        viewHolder.mPicGridView.setAdapter(null);
        if (!TextUtils.isEmpty(pic)) {
            String[] picUrls = pic.split(",");
            if (picUrls.length > 0) {
                // Arrays.asList wraps the split array as a fixed-size list without copying it.
                List<String> listUrl = Arrays.asList(picUrls);
                ImageGridAdapter adapter = new ImageGridAdapter(this, listUrl, this);
                viewHolder.mPicGridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        // The listener is replaced on every bind, so a recycled row opens the record it currently
        // shows.
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderShowDetail(item.recordId);
            }
        });
    }

    @Override
    public void onUrlClick(String url) {
        // Called from the picture grid's adapter; empty URLs are ignored before openUrl checks
        // them again.
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    /**
     * Inner class, so ButterKnife.bind fills its fields through
     * OrderShowListActivity$OrderShowViewHolder$$ViewBinder as soon as the row view is created.
     */
    class OrderShowViewHolder extends ViewHolderAdapter.BaseViewHolder {

        @Bind(R.id.rootView)
        View mRootView;
        @Bind(R.id.iv_cover)
        CircleImageView mCoverIv;
        @Bind(R.id.tv_winner)
        TextView mWinnerTv;
        @Bind(R.id.tv_time)
        TextView mTimeTv;
        @Bind(R.id.tv_evaluatecontent)
        TextView mContentTv;
        @Bind(R.id.gridview)
        NoScrollGridView mPicGridView;

        public OrderShowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows the winning records of one goods item as a paged list with pull-to-refresh and an
 * empty-state view; the item is given by a barcode in the launching intent. The list asks for
 * pages through loadPage, which passes the barcode, offset and size to the presenter. onLoaded
 * then reads the presenter's latest result, appends it, and switches between the list and the
 * empty view. Pulling the header swaps car frames by distance, and once a refresh is armed a frame
 * animation runs until onLoaded stops it. Rows are built by createViewHolder and filled from
 * RecordHistoryItem fields by bindViewHolder.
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

import app.contract.RecordHistoryPresenter;

import app.presenter.RecordHistoryPresenterImpl;

import ui.RecordHistoryView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.RecordHistoryItem;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.utils.SpanUtils;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.List;

/**
 * 中奖记录列表
 */
public class RecordHistoryListActivity extends BasicActivity implements RecordHistoryView, PagingRecyclerView.PagingDataSource {

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.rv_content)
    protected PagingRecyclerView mCommodityListRv;

    @Bind(R.id.empty)
    protected View mEmptyView;

    @Bind(R.id.empty_iv)
    protected ImageView mEmptyIv;

    @Bind(R.id.empty_action)
    protected TextView mEmptyActionTv;

    @Bind(R.id.empty_des)
    protected TextView mEmptyDesTv;

    //加载动画图片
    private ImageView loadingImageView;
    /**
     * Frame animation taken from the header image in onPullEnable(true). It stays null until then,
     * and onLoaded ends the refresh state only once it is set.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Holds the last value passed to onPullEnable; while it is true, the pull distance no longer
     * changes the header frame.
     */
    private boolean isRefreshing;
    private RecordHistoryPresenter presenter;
    private static final String EXTRA_KEY_GOODS_BARCODE = "extra_key_goods_barcode";
    /**
     * Barcode from the intent, sent with every page request; it is set only when the extra is
     * non-negative.
     */
    private long goodsBarcode;

    /**
     * Launches the screen for one barcode; a negative barcode makes handleIntent finish the
     * activity.
     */
    public static void start(Context context, long goodsBarcode) {
        Intent intent = new Intent(context, RecordHistoryListActivity.class);
        intent.putExtra(EXTRA_KEY_GOODS_BARCODE, goodsBarcode);
        context.startActivity(intent);
    }


    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_onedollar_record_history;
    }

    @Override
    protected void initViews() {
        // Creates the presenter that loadPage calls and that onLoaded reads results from, then
        // starts it.
        presenter = new RecordHistoryPresenterImpl(this, this);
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
        // A missing extra yields the -1 default, so both an absent and a negative barcode close
        // the screen; 0 is accepted.
        long goodsBarcode = intent.getLongExtra(EXTRA_KEY_GOODS_BARCODE,-1);
        if(goodsBarcode < 0){
            finish();
        }else{
            this.goodsBarcode = goodsBarcode;
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Sets up the header first, because its pull callbacks use the loadingImageView that
        // createHeaderView stores.
        initRefreshLayout();

        LinearDividerDecoration decoration = new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL,
                6, R.color.colorLineGrey);
        // Pages of 20 rows; the list calls loadPage(from, 20) with the row offset of each page it needs.
        mCommodityListRv.setupWithPageSizeAndDecoration(decoration, new LinearLayoutManager(this), this, 20);

    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onLeftClick(View view) {
                // Only the left title button acts; title and right clicks are ignored.
                finish();
            }
        });
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onLoginResult(boolean success) {

    }

    @Override
    public void showError(String msg) {
        // An empty message produces no toast.
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showLongToastDirect(this, msg);
        }

    }

    @Override
    public void onRefreshStarted() {
        showLoading();
    }


    @Override
    public void onLoadStarted() {
        hideLoading();
    }

    private View createHeaderView() {
        // Inflated without a parent; the header's ImageView is kept so the pull callbacks can swap
        // its frames.
        final View headView = getLayoutInflater().inflate(R.layout.layout_head, null);
        loadingImageView = ((ImageView) headView.findViewById(R.id.pb_view));
        return headView;
    }

    private void initRefreshLayout() {
        // Opaque ARGB background colour for the header area.
        mRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);
        mRefreshLayout.setHeaderView(createHeaderView());
        mRefreshLayout.setTargetScrollWithLayout(true);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // loadingAnimation stays null until onPullEnable(true) has run once.
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }

                // Asks the list to reload its pages; the animation started above runs until
                // onLoaded stops it.
                mCommodityListRv.reload();
            }

            @Override
            public void onPullDistance(int distance) {//operates the distance of dropping-down
                if (isRefreshing) {
                } else {
                    // Each 25 units of pull selects the next frame: 0–49 shows car_1, 50–74 car_2,
                    // up to 250–274 for car_10. For example, a distance of 130 gives index 5 and
                    // car_5. Indexes above 10 match no case and keep the car_1 default.
                    int currentIndex = distance / 25;//loading image's number
                    int resId = R.drawable.car_1;
                    switch (currentIndex) {//select a resource of dropping-down animation
                        case 0:
                            resId = R.drawable.car_1;
                            break;
                        case 1:
                            resId = R.drawable.car_1;
                            break;
                        case 2:
                            resId = R.drawable.car_2;
                            break;
                        case 3:
                            resId = R.drawable.car_3;
                            break;
                        case 4:
                            resId = R.drawable.car_4;
                            break;
                        case 5:
                            resId = R.drawable.car_5;
                            break;
                        case 6:
                            resId = R.drawable.car_6;
                            break;
                        case 7:
                            resId = R.drawable.car_7;
                            break;
                        case 8:
                            resId = R.drawable.car_8;
                            break;
                        case 9:
                            resId = R.drawable.car_9;
                            break;
                        case 10:
                            resId = R.drawable.car_10;
                            break;

                    }

                    loadingImageView.setBackgroundResource(resId);

                }

            }

            @Override
            public void onPullEnable(boolean v) {//operates refresh state
                isRefreshing = v;
                if (v) {
                    // Clears the static frame background and loads the animated drawable; the cast
                    // requires car_frame to be an AnimationDrawable, otherwise it throws
                    // ClassCastException.
                    loadingImageView.setBackgroundResource(R.color.colorTransparent);
                    loadingImageView.setImageResource(R.drawable.car_frame);
                    loadingAnimation = (AnimationDrawable) loadingImageView.getDrawable();
                } else {
                    // Removes the animation image when the refresh state is released; the pull
                    // frames are drawn on the background instead.
                    loadingImageView.setImageDrawable(null);
                }
            }
        });
    }

    @Override
    public void loadPage(int from, int pageSize) {
        // Uses the barcode from the intent; the result comes back through
        // presenter.getRecordHistory() when onLoaded(true) runs.
        presenter.loadRecordHistory(this.goodsBarcode,from, pageSize);
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout params from XML are not applied; every
        // viewType uses the same row layout.
        final View view = getLayoutInflater().inflate(R.layout.onedollar_record_item_list, null);
        return new RecordViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, int position, Object o) {
        final RecordViewHolder viewHolder = (RecordViewHolder) holder;
        final RecordHistoryItem data = (RecordHistoryItem) o;

        String userHeadImg = data.userHeadImg;
        // The field may hold several comma-separated URLs, and only the first is loaded. A value
        // made only of commas splits to an empty array, so nothing is loaded.
        if (!TextUtils.isEmpty(userHeadImg)) {
            String[] split = userHeadImg.split(",");
            if (split.length > 0) {
                Glide.with(getApplicationContext())
                        .load(split[0])
                        .asBitmap()
                        .placeholder(R.drawable.avatar_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .animate(R.anim.fade_in_image)
                        .into(viewHolder.mCoverIv);
            }
        } else {
            // Cancels any pending Glide load on this recycled view, so an earlier row's avatar
            // cannot replace the default.
            Glide.clear(viewHolder.mCoverIv);
            viewHolder.mCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.avatar_default));
        }

        // The first five characters of each formatted label are tinted grey. The formatted text
        // must be at least that long, or substring throws StringIndexOutOfBoundsException.
        String strWinner = String.format(getResources().getString(R.string.one_dollar_winner), data.userName);
        viewHolder.mWinnerTv.setText(SpanUtils.highlightText(this,strWinner, strWinner.substring(0, 5), R.color.oneDollarTextGrey));

        String strUserId = String.format(getResources().getString(R.string.one_dollar_userid), data.userAccount);
        viewHolder.mUserIdTv.setText(SpanUtils.highlightText(this, strUserId,strUserId.substring(0, 5),R.color.oneDollarTextGrey));

        String strJoinNum = String.format(getResources().getString(R.string.one_dollar_join_num), data.joinNum);
        // The join-count label tints six characters instead of five.
        viewHolder.mJoinNumTv.setText(SpanUtils.highlightText(this, strJoinNum, strJoinNum.substring(0, 6), R.color.oneDollarTextGrey));

        String strLuck = String.format(getResources().getString(R.string.one_dollar_luck_num), data.luckyNum);
        viewHolder.mLuckNumTv.setText(SpanUtils.highlightText(this, strLuck, strLuck.substring(0, 5), R.color.oneDollarTextGrey));

        String strPeriodsNum = String.format(getResources().getString(R.string.one_dollar_periods_num_1), data.periodsNum);
        viewHolder.mPeriodsNumTv.setText(strPeriodsNum);

        String strAnnouncedTime = String.format(getResources().getString(R.string.one_dollar_announced_time), data.announcedTime);
        viewHolder.mAnnouncetimeTv.setText(strAnnouncedTime);
    }

    @Override
    public void onLoaded(boolean success) {
        // Resets the empty view to its description-only state before deciding whether to show it.
        mEmptyIv.setVisibility(View.GONE);
        mEmptyActionTv.setVisibility(View.GONE);
        mEmptyDesTv.setText(getString(R.string.one_dollar_empty_ordershow));

        if (success) {
            List<RecordHistoryItem> datas = presenter.getRecordHistory();
            // Appends this result to the rows already shown; an empty one ends paging. The empty
            // view shows only while no rows are shown.
            mCommodityListRv.addPage(datas);
            if (mCommodityListRv.getDataAdapter().getItems().isEmpty()) {
                mRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        } else {
            // A failed load ends the list's loading, and swaps the list for the empty view only
            // when no rows are shown yet.
            mCommodityListRv.showErrorMessage(null);
            if (mCommodityListRv.getDataAdapter().getItems().isEmpty()) {
                mRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }

        // Ends the pull refresh only after a refresh animation exists, and blanks the header image
        // so the stopped animation frame is no longer shown.
        if (loadingAnimation != null) {
            mRefreshLayout.setRefreshing(false);
            loadingAnimation.stop();
            loadingImageView.setImageResource(R.color.colorTransparent);
        }
    }

    /**
     * Holds one row's views; ButterKnife.bind in the constructor fills the fields through the
     * generated row binder.
     */
    class RecordViewHolder extends ViewHolderAdapter.BaseViewHolder {
        @Bind(R.id.iv_cover)
        CircleImageView mCoverIv;

        @Bind(R.id.tv_winner)
        TextView mWinnerTv;

        @Bind(R.id.tv_user_id)
        TextView mUserIdTv;

        @Bind(R.id.tv_joinnum)
        TextView mJoinNumTv;

        @Bind(R.id.tv_luckNumber)
        TextView mLuckNumTv;

        @Bind(R.id.tv_periodsnum)
        TextView mPeriodsNumTv;

        @Bind(R.id.tv_record_announcetime)
        TextView mAnnouncetimeTv;

        public RecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

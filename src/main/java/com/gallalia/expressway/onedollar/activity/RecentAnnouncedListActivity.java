package com.gallalia.expressway.onedollar.activity;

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

import app.contract.AnnouncedPresenter;

import app.presenter.AnnouncedPresenterImpl;

import utils.DateUtils;

import ui.AnnouncedView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.RecentAnnouncedItem;
import com.gallalia.expressway.onedollar.widget.CountdownView;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Shows a paged list of recently announced goods with pull-to-refresh and an empty or error view.
 * initViews creates the presenter, and initData wires the refresh header and the paging list. The
 * list then calls loadPage, which forwards the request to the presenter. onRecentAnnouncedLoaded
 * reads the loaded items back from the presenter and either appends a page or switches to the
 * empty view. Each row compares the presenter's server time with the item's announcement time,
 * then shows either a countdown or the winning record.
 */
public class RecentAnnouncedListActivity extends BasicActivity implements AnnouncedView,PagingRecyclerView.PagingDataSource{

    @Bind(R.id.recent_title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.rv_content)
    protected PagingRecyclerView mPagingRecyclerView;

    @Bind(R.id.empty)
    protected View mEmptyView;

    @Bind(R.id.empty_des)
    protected TextView mEmptyDesTv;

    @Bind(R.id.empty_action)
    protected TextView mEmptyActionTv;

    @Bind(R.id.empty_iv)
    protected ImageView mEmptyIv;

    /**
     * Created in initViews. loadPage, onRecentAnnouncedLoaded and bindViewHolder all read from it,
     * so it must exist before the list asks for its first page.
     */
    private AnnouncedPresenter presenter;
    /**
     * Frame animation taken from the header image when a refresh begins. It is started in
     * onRefresh and stopped in onRecentAnnouncedLoaded, and stays non-null after the first
     * refresh.
     */
    private AnimationDrawable headerAnimation;
    private ImageView headerImage;
    /**
     * Mirrors the last onPullEnable value. While true, pull-distance updates stop replacing the
     * header background behind the running animation.
     */
    private boolean isRefreshing = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_recent_announced;
    }

    @Override
    protected void initViews() {
        presenter = new AnnouncedPresenterImpl(this,this);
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

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        initRefreshLayout();
        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL);
        // The paging view calls loadPage with this size, so each request asks for up to 20 items.
        int pageSize = 20;
        mPagingRecyclerView.setupWithPageSizeAndDecoration(linearDividerDecoration, new LinearLayoutManager(this), this,
                pageSize);
        // The empty view here uses only its description text, so the action button and image are
        // hidden.
        mEmptyActionTv.setVisibility(View.GONE);
        mEmptyIv.setVisibility(View.GONE);
    }

    private View createHeaderView(){
        View view = getLayoutInflater().inflate(R.layout.layout_head, null);
        // Kept so the pull callbacks can swap its frames and start its animation.
        headerImage = (ImageView) view.findViewById(R.id.pb_view);
        return view;
    }

    private void initRefreshLayout(){
        mRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);
        mRefreshLayout.setHeaderView(createHeaderView());
        mRefreshLayout.setTargetScrollWithLayout(true);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Relies on onPullEnable(true) having set headerAnimation first.
                headerAnimation.start();
                mPagingRecyclerView.reload();
            }

            @Override
            public void onPullDistance(int distance) {
                int imageId = 0;
                // Each 25 units of pull distance moves one frame on. For example, 60 gives flag 2
                // and car_2, and 250 gives car_10. Values 0–24, anything from 275 up, and negative
                // values fall to default, which shows car_1.
                int flag = distance / 25;
                switch (flag){
                    case 1:
                        imageId = R.drawable.car_1;
                        break;
                    case 2:
                        imageId = R.drawable.car_2;
                        break;
                    case 3:
                        imageId = R.drawable.car_3;
                        break;
                    case 4:
                        imageId = R.drawable.car_4;
                        break;
                    case 5:
                        imageId = R.drawable.car_5;
                        break;
                    case 6:
                        imageId = R.drawable.car_6;
                        break;
                    case 7:
                        imageId = R.drawable.car_7;
                        break;
                    case 8:
                        imageId = R.drawable.car_8;
                        break;
                    case 9:
                        imageId = R.drawable.car_9;
                        break;
                    case 10:
                        imageId = R.drawable.car_10;
                        break;
                    default:
                        imageId = R.drawable.car_1;
                }
                if(!isRefreshing){
                    headerImage.setBackgroundResource(imageId);
                }

            }

            @Override
            public void onPullEnable(boolean isRefreshing) {
                // The qualified this is needed because the parameter has the same name as the
                // field.
                RecentAnnouncedListActivity.this.isRefreshing = isRefreshing;
                if(isRefreshing){
                    // The background is cleared and car_frame becomes the foreground. The cast
                    // means car_frame must yield an AnimationDrawable, or this line throws.
                    headerImage.setBackgroundResource(R.color.colorTransparent);
                    headerImage.setImageResource(R.drawable.car_frame);
                    headerAnimation = (AnimationDrawable) headerImage.getDrawable();
                } else {
                    // If the pull is released without refreshing, the foreground is cleared so
                    // only the background frame remains.
                    headerImage.setImageDrawable(null);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The left title button closes the screen.
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onLoginResult(boolean result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    public void showError(String msg) {
        // Empty messages produce no toast.
        if(!StringUtils.isEmpty(msg)){
            ToastUtils.showLongToastDirect(this,msg);
        }
    }

    @Override
    public void onRefresh2() {
        showLoading();
    }

    @Override
    public void onLoadMore() {
        hideLoading();
    }

    @Override
    public void openGoodsPurchase(long goodsNo) {
        // Negative goods numbers are dropped, while zero still opens the purchase screen.
        if(goodsNo >= 0){
            GoodsPurchaseActivity.launch(this,goodsNo);
        }
    }

    @Override
    public void loadPage(int from, int pageSize) {
        // Both arguments are forwarded unchanged. The loaded items are later read from the
        // presenter in onRecentAnnouncedLoaded.
        presenter.loadRecentAnnounced(from,pageSize);
    }

    @Override
    public void onRecentAnnouncedLoaded(boolean loadSuccess, String e) {
        // This runs only after a pull-refresh has created the animation. It then ends the spinner,
        // stops the frames and blanks the header image, on every later load as well.
        if(headerAnimation != null){
            mRefreshLayout.setRefreshing(false);
            headerAnimation.stop();
            headerImage.setImageResource(R.color.colorTransparent);
        }

        if(loadSuccess){
            List<RecentAnnouncedItem> data = presenter.getRecentAnnounced();
            // Every page is handed to the list, which ends paging on an empty one. The empty view
            // replaces the list only while it holds no items.
            mPagingRecyclerView.addPage(data);
            if(mPagingRecyclerView.getDataAdapter().getItems().isEmpty()){
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                mEmptyDesTv.setText(getString(R.string.one_dollar_empty_ordershow));
            }else{
                mRefreshLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }

        }else{
            // On failure with nothing loaded yet the list is hidden and the network text is shown;
            // pages already shown stay. The message is also passed to the paging view.
            if(mPagingRecyclerView.getDataAdapter().getItems().isEmpty()){
                mRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyDesTv.setText(getString(R.string.one_dollar_empty_net_error));
            }
            mPagingRecyclerView.showErrorMessage(e);
        }
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent and wrapped in a holder whose constructor binds its
        // views.
        View rootView = getLayoutInflater().inflate(R.layout.recent_announced_item_list, null);
        return new RecentAnnouncedViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder viewHolder, int position, Object data) {
        final RecentAnnouncedViewHolder holder = (RecentAnnouncedViewHolder) viewHolder;
        final RecentAnnouncedItem item = (RecentAnnouncedItem)data;
        // goodsPic is a comma-separated list, and only the first entry is shown. For example,
        // "a.jpg,b.jpg" loads a.jpg.
        String files = item.goodsPic;
        if(!TextUtils.isEmpty(files)){
            String [] images = files.split(",");
            // The length check matters because a string such as "," splits into an empty array.
            if(images.length > 0){
                String imageUrl = images[0];
                Glide.with(this).load(imageUrl).asBitmap().placeholder(R.drawable.pic_loading).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().animate(R.anim.fade_in_image).into(holder.mGoodsCoverIv);
            }
        }else{
            // Clearing cancels any load still pending for a recycled row, so the earlier item's
            // picture cannot arrive here. The placeholder is then shown.
            Glide.clear(holder.mGoodsCoverIv);
            holder.mGoodsCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
        }

        // Clicks on itemView launch directly with item.goodsNo, while clicks on mRootView below go
        // through openGoodsPurchase and its negative check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsPurchaseActivity.launch(RecentAnnouncedListActivity.this,item.goodsNo);
            }
        });

        holder.mGoodsName.setText(item.goodsName);
        String periodsnum = String.format(getResources().getString(R.string.one_dollar_periods_num),item.periodsNum);
        holder.mPeriodsnumTv.setText(periodsnum);

        //判断是否已经揭晓
        boolean isWinning = false;
        // remainTime is the announcement time minus the server time, in milliseconds. For example,
        // server time 12:00:00 and announcement 12:02:30 give 150000 with isWinning false. If
        // either time fails to parse or is null, isWinning stays false and remainTime stays 0.
        long remainTime = 0;
        try{
            Date serverTime = DateUtils.parseDate(presenter.getCurrentSystemTime(),"yyyy-MM-dd HH:mm:ss");
            Date annoucetime = DateUtils.parseDate(item.announcedTime,"yyyy-MM-dd HH:mm:ss");
            if(annoucetime != null && serverTime != null){
                // Equal times are not "after", so an item announced exactly now still takes the
                // countdown branch with 0 ms left.
                isWinning = serverTime.after(annoucetime);
                remainTime = annoucetime.getTime() - serverTime.getTime();
            }
        }catch(ParseException e){
            e.printStackTrace();
        }

        holder.mCountdownLL.setVisibility(isWinning ? View.GONE : View.VISIBLE);
        // The winning-record area appears only when the item is announced and the record is
        // present. An announced item without a record shows neither area.
        holder.mWinningRecodeLL.setVisibility(isWinning && item.winningRecord != null ? View.VISIBLE : View.GONE);

        //未揭晓
        if(!isWinning){
            // Starts hidden and counts down to the announcement. The tick listener shows it only
            // while the remaining time is between 0 and 3 minutes.
            holder.mRemainCv.setVisibility(View.GONE);
            holder.mRemainCv.start(remainTime);

            holder.mRemainCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onCountdownEnd(CountdownView customCountdownView) {
                    // Once the countdown finishes, the view is disabled.
                    customCountdownView.setEnabled(false);
                }
            });
            // The listener ticks every 1000 ms. Its remainTime parameter hides the local variable
            // and carries the view's current remaining time.
            holder.mRemainCv.setOnCountdownTickListener(1000, new CountdownView.OnCountdownTickListener() {
                @Override
                public void onCountdownTick(CountdownView customCountdownView, long remainTime) {
                    // Exactly 180000 ms is not greater, so the view is shown, while 180001 keeps
                    // it hidden.
                    if(remainTime > (3 * 60 * 1000)){
                        holder.mRemainCv.setVisibility(View.GONE);
                    }else{
                        holder.mRemainCv.setVisibility(remainTime == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }else if(item.winningRecord != null){//已揭晓
            holder.mWinnerTv.setText(String.format(getResources().getString(R.string.one_dollar_announced_name),item.winningRecord.userName));
            holder.mRecordJoinNumTv.setText(String.format(getResources().getString(R.string.one_dollar_join_num),item.winningRecord.joinNum));
            holder.mRecordLuckNumberTv.setText(String.format(getResources().getString(R.string.one_dollar_luck_num),item.winningRecord.luckyNum));
            holder.mRecordAnnouncetimeTv.setText(String.format(getResources().getString(R.string.one_dollar_announced_time),item.winningRecord.announcedTime));
        }

        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long goodsNo = item.goodsNo;
                openGoodsPurchase(goodsNo);
            }
        });
    }

    /**
     * Row holder whose package-private fields are filled by ButterKnife.bind in the constructor,
     * using ids from recent_announced_item_list.
     */
    class RecentAnnouncedViewHolder extends ViewHolderAdapter.BaseViewHolder{

        @Bind(R.id.rootView)
        View mRootView;

        @Bind(R.id.iv_goods_cover)
        ImageView mGoodsCoverIv;

        @Bind(R.id.tv_goods_name)
        TextView mGoodsName;

        @Bind(R.id.tv_periodsnum)
        TextView mPeriodsnumTv;

        @Bind(R.id.ll_countdown)
        View mCountdownLL;
        @Bind(R.id.cv_remain)
        CountdownView mRemainCv;


        @Bind(R.id.ll_winningrecord)
        View mWinningRecodeLL;
        @Bind(R.id.tv_record_announcetime)
        TextView mRecordAnnouncetimeTv;
        @Bind(R.id.tv_record_winner)
        TextView mWinnerTv;
        @Bind(R.id.tv_record_joinnum)
        TextView mRecordJoinNumTv;
        @Bind(R.id.tv_record_lucknum)
        TextView mRecordLuckNumberTv;


        public RecentAnnouncedViewHolder(View itemView) {
            super(itemView);
            // Binding runs against the row passed in, so every bound id must exist in that row or
            // construction fails.
            ButterKnife.bind(this,itemView);
        }
    }

}

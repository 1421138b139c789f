/*
 * Shows a product home screen: a paged goods list whose header holds a banner slideshow and a
 * scrolling notice strip, inside a pull-to-refresh layout with an animated car. initViews creates
 * and starts the presenter. initData wires the list and header and hides the root view until
 * onBannersLoaded(true) binds banners, notices and the first goods from the presenter. Paging runs
 * through loadPage, which asks the presenter for a range, and through onSalesGoodsLoaded, which
 * appends presenter.getSaleGoods() and stops the refresh animation. A row's mInvoTv opens a bottom
 * popup that checks the buy count against BuyNumConfigObj limits before calling
 * presenter.buyGoods; onOrderCreated then closes the popup and opens PayActivity.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.contract.HomePresenter;

import app.presenter.HomePresenterImpl;

import ui.HomeView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.onedollar.model.BuyNumConfigObj;
import com.gallalia.expressway.onedollar.model.GoodsItem;
import com.gallalia.expressway.onedollar.model.NoticeItem;
import com.gallalia.expressway.onedollar.model.OrderObj;
import com.gallalia.expressway.onedollar.widget.AnimatedPopupWindow;
import com.gallalia.expressway.onedollar.widget.ODSlideShowView;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.onedollar.widget.addandsub.AddAndSubView;
import com.gallalia.expressway.onedollar.widget.addandsub.JoinAddAndSubView;
import com.gallalia.expressway.onedollar.widget.scrolltextview.BaseScrollTextView;
import com.gallalia.expressway.onedollar.widget.scrolltextview.ScrollTextView;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.utils.LogUtils;
import com.gallalia.expressway.utils.SpanUtils;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OneDollarMainActivity extends BasicActivity implements HomeView, BaseScrollTextView.ItemClickListener, PagingRecyclerView.PagingDataSource {

    private final String TAG = OneDollarMainActivity.class.getSimpleName();

    @Bind(R.id.title_bar) protected TitleView mTitleView;
    @Bind(R.id.refreshLayout) protected SuperSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.rv_content) protected PagingRecyclerView mCommodityListRv;
    @Bind(R.id.rootView) View mRootView;

    private ODSlideShowView slideShowView;//header
    ImageView ivHorn;
    private ScrollTextView scrollTextView;

    /**
     * Set in initViews and cleared in releaseResources. The list, notice and popup callbacks call
     * it without a null check, so they must only run between those two points.
     */
    private HomePresenter presenter;
    /**
     * The popup and its content view are created together on the first showGoodsDetail, and
     * dismissPopup clears both, so each new showing inflates a fresh layout.
     */
    private AnimatedPopupWindow goodsPopup;
    private View popupView;

    /**
     * Taken from carFrameView's car_frame drawable in onPullEnable(true) and stays null until the
     * first pull. While it is null, the stop blocks in onSalesGoodsLoaded and bindGoodsList are
     * skipped, including their setRefreshing(false).
     */
    private AnimationDrawable carAnimation;
    private ImageView carFrameView;

    /**
     * True while a pull-down is flagged as enabled; onPullDistance only swaps the car frame
     * background while this is false.
     */
    private boolean carFrameShown;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_onedollar_main;
    }

    @Override
    public void initViews() {
        presenter = new HomePresenterImpl(this, this);
        // The presenter receives this activity for both constructor arguments and is started
        // immediately.
        presenter.start();
    }


    @Override
    protected void releaseResources() {
        if (presenter != null){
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
    public void initData() {
        setRefreshHeader();

        // 20 is passed as the page size, and this activity serves as the PagingDataSource that
        // receives loadPage and the view holder calls.
        final LinearDividerDecoration decoration = new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL);
        // 注意您的activity必需实现PagingDataSource接口
        // 设置分页信息
        mCommodityListRv.setupWithPageSizeAndDecoration(decoration, new LinearLayoutManager(this), this, 20);
        
        // Hidden until onBannersLoaded(true) reports a successful first load.
        mRootView.setVisibility(View.GONE);

        // Inflated with no parent because the list adopts it through setHeaderView. The horn,
        // slideshow and scrolling text views are looked up here once and reused by bindSlideShow
        // and bindNotices.
        final View headerView = getLayoutInflater().inflate(R.layout.activity_onedollar_main_header, null);
        ivHorn = (ImageView)headerView.findViewById(R.id.iv_horn);
        slideShowView = (ODSlideShowView) headerView.findViewById(R.id.slide_banner);
        scrollTextView = (ScrollTextView) headerView.findViewById(R.id.scroll_textview);
        mCommodityListRv.setHeaderView(headerView);
    }

    @Override
    public void onBannersLoaded(boolean success) {
        // Both checks stop a late callback from touching the views of an activity that is closing
        // or already destroyed.
        if (!isFinishing()) {
            if (!isDestroyed()) {
                if (success) {
                    mRootView.setVisibility(View.VISIBLE);
                    mCommodityListRv.setRefresh(false);

                    // Binds banners, then notices, then the goods the presenter already holds;
                    // onRefreshRequested then hides the loading indicator.
                    bindSlideShow();
                    bindNotices();

                    bindGoodsList();

                    onRefreshRequested();

                } else {
                    // A failed load keeps the whole screen hidden, and nothing here retries it.
                    mRootView.setVisibility(View.GONE);
                }    
            }
        }
    }

    @Override
    public void gotoLogin() {
        openActivity(LoginPageActivity.class);
    }

    @Override
    public void initListeners() {

        // The left button closes the screen, the right button opens RecentAnnouncedListActivity,
        // and title taps do nothing.
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                openAnnouncedList();
            }
        });

    }

    @Override
    protected boolean needLogin() {
        // The screen can be browsed without logging in; login is only demanded when a row's
        // mInvoTv is tapped.
        return false;
    }

    @Override
    protected void onLoginResult(boolean result) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the slideshow reference and the inherited loadingDialog reference after the base
        // class has run its own teardown.
        super.onDestroy();


        if (slideShowView != null){
            slideShowView = null;
        }

        if (loadingDialog != null){
            loadingDialog = null;
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    public void showError(String msg) {
        // Empty messages are ignored rather than shown as a blank toast.
        if (!StringUtils.isEmpty(msg)){
            ToastUtils.showLongToastDirect(this, msg);
        }
    }

    @Override
    public void onRetry() {
        // onRetry only shows the loading indicator and onRefreshRequested only hides it;
        // onBannersLoaded calls the latter after binding.
        showLoading();
    }

    @Override
    public void onRefreshRequested() {
        hideLoading();
    }

    @Override
    public void showGoodsDetail(final GoodsItem item) {
        // Items without a positive goodsNo are ignored. The popup is shown at the bottom of the
        // title bar's window, then filled by bindGoodsPopup. The dismiss listener sends every
        // dismissal through dismissPopup, so the cached popup is dropped each time.
        if (item != null && item.goodsNo > 0){
            if (goodsPopup == null) {
                popupView = getLayoutInflater().inflate(R.layout.popwindow_down_up, null);
                goodsPopup = new AnimatedPopupWindow(this, popupView);
            }

            goodsPopup.showAtLocation(mTitleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            goodsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopup();
                }
            });

            bindGoodsPopup(item);
        }
    }

    /**
     * Fills the popup for one item and installs its count and buy rules. It does nothing when
     * popupView is null, and it uses every findViewById result unchecked, so popwindow_down_up
     * must contain each of these ids.
     */
    private void bindGoodsPopup(final GoodsItem item){
        if (popupView != null){

            TitleView titleView = (TitleView) popupView.findViewById(R.id.title_bar);
            titleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
                @Override
                public void onLeftClick(View v) {

                }

                @Override
                public void onTitleClick(View v) {

                }

                @Override
                public void onRightClick(View v) {
                    dismissPopup();
                }
            });
            final JoinAddAndSubView addSubView = (JoinAddAndSubView) popupView.findViewById(R.id.add_sub_view);
            // The limits used below come from the widget's BuyNumConfigObj; each rule is skipped
            // while that config is null.
            addSubView.setGoodsNo(item.goodsNo);
            addSubView.setOnBuyConfigListener(new JoinAddAndSubView.OnBuyConfigListener() {
                @Override
                public void onBuyConfig(boolean success, BuyNumConfigObj config) {
                    LogUtils.debug(TAG, "<onBuyConfigGet> ");
                    if (config!=null) {
                        // Warns when the current count already exceeds the daily allowance left.
                        // With maxLimit 10 and haveBuyNum 8 the threshold is 10-8-1=1, so a count
                        // of 2 shows the message and a count of 1 does not.
                        if (addSubView.getCount() > config.maxLimit - config.haveBuyNum - 1){
                            showError("您已达到今日参与上限，明天再来看看吧~");
                        }
                    }
                }
            });

            TextView nameTv = (TextView) popupView.findViewById(R.id.tv_name);
            nameTv.setText(item.goodsName);

            TextView desTv = (TextView) popupView.findViewById(R.id.tv_des);
            desTv.setText(item.desc);

            ImageView coverIv = (ImageView) popupView.findViewById(R.id.iv_cover);
            // goodsPic can hold several comma-separated URLs, and only the first is used as the
            // cover. A value made only of commas splits to an empty array; then nothing is loaded
            // and the view keeps its current image.
            String multiUrls = item.goodsPic;
            if (!TextUtils.isEmpty(multiUrls)){
                String[] urls = multiUrls.split(",");
                if (urls.length > 0){
                    String coverUrl = urls[0];
                    // fitCenter shows the whole image here, while list rows use centerCrop.
                    Glide.with(this).load(coverUrl).asBitmap().placeholder(R.drawable.pic_loading).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().animate(R.anim.fade_in_image).into(coverIv);
                }
            }else{
                coverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
            }

            // The long counts are narrowed to int for the widget.
            addSubView.setTotal((int) item.totalJoinNum);

            addSubView.setRemain((int) item.surplusJoinNum);

            addSubView.setPrice(item.price);

            addSubView.setOnCountChangedListener(new AddAndSubView.OnCountChangedListener() {
                @Override
                public void onCountChanged(int count) {
                    LogUtils.debug(TAG, "<onCountChanged> count is " + count);
                    //判断
                    BuyNumConfigObj config = addSubView.getBuyNumConfig();
                    if (config != null){
                        // Disables the widget once the count reaches the remaining allowance minus
                        // one. With maxLimit 10 and haveBuyNum 3 the threshold is 6, so counts 0
                        // to 5 keep it enabled and 6 disables it; without a config the enabled
                        // state is left unchanged.
                        if (count >= config.maxLimit - config.haveBuyNum - 1){
                            addSubView.setEnabled(false);
                        }else{
                            addSubView.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onBuy(double p, int count) {
                    LogUtils.debug(TAG, "<onBunNowClicked> amount is " + p);

                    //判断
                    BuyNumConfigObj config = addSubView.getBuyNumConfig();
                    // A zero count or a missing config does nothing. The checks run in order,
                    // per-goods cap, then reminder threshold, then daily limit, and only the first
                    // that fires shows its message. With goodsMaxBuyNum 50, remindValue 20,
                    // maxLimit 30 and haveBuyNum 5, a count of 10 passes all three (10<49, 10<14,
                    // 10<24) and buys, while 15 stops at the reminder because 15>=14.
                    if (config != null && count != 0){
                        if (count >= config.goodsMaxBuyNum - 1){
                            showError("超过最大购买次数");
                        }else{
                            if (count >= config.remindValue - config.haveBuyNum - 1){
                                showError("今天已经投入不少了呢，请您理性投入，细水长流哦~");
                            }else{
                                if (count >= config.maxLimit - config.haveBuyNum - 1){
                                    showError("您已达到今日参与上限，明天再来看看吧~");
                                }else{
                                    presenter.buyGoods(item.barcode, item.goodsName, item.periodsNum, p, count, item.goodsNo);  
                                }

                            }
                        }  
                    }
                }
            });
        }
    }

    @Override
    public void dismissPopup() {
        // Does nothing when no popup exists. dismiss fires the OnDismissListener, which re-enters
        // this method; the isShowing check then skips a second dismiss, and both references end as
        // null, so the next showGoodsDetail inflates a new popup.
        if (goodsPopup != null){
            if (goodsPopup.isShowing()){
                goodsPopup.dismiss();
            }

            goodsPopup = null;
            popupView = null;
        }
    }

    @Override
    public void openAnnouncedList() {
        openActivity(RecentAnnouncedListActivity.class);
    }

    @Override
    public void openPurchase(long goodsNo) {
        GoodsPurchaseActivity.launch(this, goodsNo);
    }

    @Override
    public void onOrderCreated(String goodsName, double p, OrderObj order, long periodsNum, long joinNum, long goodsNo) {
        //关闭参与投注弹窗
        dismissPopup();
        // The popup is closed before PayActivity starts, and the order details are passed straight
        // through to it.
        PayActivity.start(this, goodsName, p, order, periodsNum, joinNum, goodsNo);
    }

    /**
     * The refresh spinner and car animation are only stopped when a pull has already created
     * carAnimation; the car image is then cleared to transparent.
     */
    @Override
    public void onSalesGoodsLoaded(boolean success, String errMsg) {
        //取消下拉刷新
        if (carAnimation != null) {
            mRefreshLayout.setRefreshing(false);
            carAnimation.stop();
            carFrameView.setImageResource(R.color.colorTransparent);
        }

        // On success, the list returned by presenter.getSaleGoods() is appended as the next page.
        // On failure, a non-empty errMsg is shown in the list, and an empty one shows nothing.
        if (success){
            mCommodityListRv.addPage(presenter.getSaleGoods());
        }else{
            if (!TextUtils.isEmpty(errMsg)){
                mCommodityListRv.showErrorMessage(errMsg);
            }
        }
    }

    /** private utilities*/

    private void bindNotices(){
        // With no notices, a single placeholder item whose winningUserName carries the empty-state
        // text is shown instead. The presenter's list is left unchanged, so onItemClick still
        // finds it empty and ignores taps.
        List<NoticeItem> notices = presenter.getNotices();
        if (notices == null || notices.isEmpty()){
            notices = new ArrayList<>();
            NoticeItem item = new NoticeItem();
            item.winningUserName = getString(R.string.one_dollar_notice_empty);
            notices.add(item);

            scrollTextView.setData(notices);
        }
        scrollTextView.setOnItemClickListener(this);
        scrollTextView.setData(notices);

        ivHorn.setVisibility(View.VISIBLE);
    }

    private void bindSlideShow(){
        // Existing banner views are removed first, so a rebind does not stack old slides under new
        // ones.
        slideShowView.removeAllViews();
        slideShowView.setBanners(this, presenter.getBanners());
    }

    private void setRefreshHeader() {
        mRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);

        mRefreshLayout.setHeaderView(createRefreshHeader());
        mRefreshLayout.setTargetScrollWithLayout(true);

        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // carAnimation is only set after onPullEnable(true), so a refresh before that just
                // reloads the list.
                if (carAnimation != null) {
                    carAnimation.start();
                }

                mCommodityListRv.reload();

            }

            @Override
            public void onPullDistance(int distance) {// 返回下拉的距离
                // Maps the pull distance to a car frame in steps of 250/10 = 25. Distance 130
                // gives 130/25 = 5 and car_5; 260 gives 10 and car_10. Anything from 275 on (index
                // 11 or more) falls back to car_1, as do distances 0 to 49.
                int totalDragDistance = 25 * 10;
                int product = distance / (totalDragDistance / 10);
                int resId = R.drawable.car_1;
                switch (product) {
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
                default:
                    resId = R.drawable.car_1;
                    break;
                }

                // Frames are drawn as the background only while the pull is not flagged; once
                // onPullEnable(true) has set car_frame, distance changes no longer alter it.
                if (!carFrameShown) {
                    carFrameView.setBackgroundResource(resId);
                }
            }

            @Override
            public void onPullEnable(boolean isPullDown) {
                // On pull-down, the background is cleared and car_frame becomes the image, kept as
                // the AnimationDrawable that onRefresh starts; the cast fails if that drawable is
                // not an animation. Otherwise the image is removed, so the distance frames in the
                // background show.
                carFrameShown = isPullDown;
                if (isPullDown) {
                    carFrameView.setBackgroundResource(R.color.colorTransparent);
                    carFrameView.setImageResource(R.drawable.car_frame);
                    carAnimation = (AnimationDrawable) carFrameView.getDrawable();
                } else {
                    carFrameView.setImageDrawable(null);
                }
            }
        });
    }
    
    private void bindGoodsList(){
        List<GoodsItem> goodsItemList = presenter.getSaleGoods();
        // Adds the presenter's current goods as a page only when the list is non-empty, then stops
        // the pull animation the same way onSalesGoodsLoaded does.
        if (goodsItemList != null && !goodsItemList.isEmpty()){
            mCommodityListRv.addPage(goodsItemList);
            //关闭刷新动画
            if (carAnimation != null){
                mRefreshLayout.setRefreshing(false);
                carAnimation.stop();
                carFrameView.setImageResource(R.color.colorTransparent);
            }
        }
    }

    private View createRefreshHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.layout_head, null);
        // carFrameView is captured here and used by all three pull callbacks, so this header must
        // exist before the listener fires.
        carFrameView = (ImageView) headerView.findViewById(R.id.pb_view);
        return headerView;
    }

    /**PagingDataSource Impl*/

    @Override
    public void loadPage(int from, int pageSize) {
        // Appending happens later, in onSalesGoodsLoaded, which reads presenter.getSaleGoods()
        // rather than a value returned here.
        presenter.loadSalesGoods(from, pageSize);
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView does not apply the row layout's root
        // layout params.
        View itemView = getLayoutInflater().inflate(R.layout.onedollar_commondity_item_list, null);
        return new CommodityViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder viewholder, int position, Object dataSource) {
        CommodityViewHolder holder = (CommodityViewHolder) viewholder;
        final GoodsItem item = (GoodsItem) dataSource;

        // Glide is bound to the application context here, so these loads are not tied to the
        // activity's lifecycle.
        String multiUrls = item.goodsPic;
        if (!TextUtils.isEmpty(multiUrls)){
            String[] urls = multiUrls.split(",");
            if (urls.length > 0){
                String coverUrl = urls[0];
                Glide.with(getApplicationContext())
                        .load(coverUrl)
                        .asBitmap()
                        .placeholder(R.drawable.pic_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .animate(R.anim.fade_in_image)
                        .into(holder.mCoverIv);
            }
        }else{
            // Cancels any load still pending for this recycled view before setting the
            // placeholder, so an earlier row's image cannot land on it later.
            Glide.clear(holder.mCoverIv);
            holder.mCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
        }

        // Listeners are replaced on every bind so they capture this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPurchase(item.goodsNo);
            }
        });
        holder.mNameTv.setText(item.goodsName);
        holder.mDescTv.setText(item.desc);
        String totalText = String.format(getResources().getString(R.string.one_dollar_total), item.totalJoinNum);
        // The first two characters of the formatted text are highlighted, so the string resources
        // must format to at least two characters.
        holder.mTotalTv.setText(SpanUtils.highlightText(this, totalText, totalText.substring(0, 2), R.color.oneDollarTextBlack));

        String remainText =String.format(getResources().getString(R.string.one_dollar_remain), item.surplusJoinNum);
        holder.mRemainTv.setText(SpanUtils.highlightText(this, remainText, remainText.substring(0, 2), R.color.oneDollarTextBlack));
        // Progress is the number taken so far: a total of 100 with a surplus of 30 gives 70 of
        // 100. Both longs are narrowed to int.
        holder.mProgressBar.setMax((int) item.totalJoinNum);
        holder.mProgressBar.setProgress((int) item.totalJoinNum - (int) item.surplusJoinNum);

        // The button is hidden once the item has an announcedTime. Tapping it opens the purchase
        // popup for logged-in users and the login screen for everyone else.
        holder.mInvoTv.setVisibility(!TextUtils.isEmpty(item.announcedTime) ? View.GONE : View.VISIBLE);

        holder.mInvoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    showGoodsDetail(item);
                } else {
                    gotoLogin();
                }
            }
        });
    }

    /**BaseScrollTextView.ItemClickListener Impl*/

    @Override
    public void onItemClick(int position, TextView textView) {
        // position indexes the presenter's notice list, so taps on the empty-state placeholder are
        // ignored because that list is empty.
        List<NoticeItem> notices = presenter.getNotices();
        if (notices != null && !notices.isEmpty()){
            openPurchase(notices.get(position).goodsNo);
        }
    }

    /**
     * Row holder whose seven fields ButterKnife fills in the constructor, so they are ready before
     * bindViewHolder uses them.
     */
    class CommodityViewHolder extends ViewHolderAdapter.BaseViewHolder {
        @Bind(R.id.iv_cover)
        ImageView mCoverIv;
        @Bind(R.id.tv_name)
        TextView mNameTv;
        @Bind(R.id.tv_des)
        TextView mDescTv;
        @Bind(R.id.tv_total)
        TextView mTotalTv;
        @Bind(R.id.tv_remain)
        TextView mRemainTv;
        @Bind(R.id.progressBar)
        ProgressBar mProgressBar;
        @Bind(R.id.tv_involve)
        TextView mInvoTv;



        public CommodityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

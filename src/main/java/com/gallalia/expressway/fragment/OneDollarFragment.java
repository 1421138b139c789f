/*
 * Shows a paged list of goods for sale under a header of banners and scrolling notices, driven by
 * a HomePresenter that loads data and answers through the HomeView callbacks. The presenter is
 * created and started in onCreate. The content root stays hidden until onBannersLoaded(true),
 * which fills banners, notices and any goods already held from the presenter's getters. Later
 * pages are requested by the PagingRecyclerView through loadPage, and onSalesGoodsLoaded appends
 * each result. A pull-to-refresh header draws a car frame picked from the pull distance and
 * reloads the list. Tapping a row's join control opens a purchase popup whose count checks gate
 * presenter.buyGoods, and onOrderCreated closes it and starts payment.
 */
package com.gallalia.expressway.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.onedollar.activity.GoodsPurchaseActivity;
import com.gallalia.expressway.onedollar.activity.PayActivity;
import com.gallalia.expressway.onedollar.activity.RecentAnnouncedListActivity;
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

import app.contract.HomePresenter;
import app.presenter.HomePresenterImpl;

import ui.HomeView;

import java.util.ArrayList;
import java.util.List;

public class OneDollarFragment extends BaseServiceAreaFragment implements HomeView, BaseScrollTextView.ItemClickListener
        , PagingRecyclerView.PagingDataSource {
    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.rv_content)
    protected PagingRecyclerView mCommodityListRv;

    @Bind(R.id.rootView)
    View mRootView;

    /**
     * Kept across view recreations: onCreateView inflates it only once and returns the same tree
     * afterwards.
     */
    private View contentView;

    private ImageView loadingView;
    /**
     * Taken from loadingView on the first onPullEnable(true) and kept from then on. The stop
     * blocks in onSalesGoodsLoaded and refreshGoodsList test it for null.
     */
    private AnimationDrawable frameAnimation;
    /**
     * Set by onPullEnable and cleared by onRefresh. While it is true, onPullDistance leaves the
     * car frame alone.
     */
    private boolean headerRefreshing;

    private HomePresenter presenter;

    private ODSlideShowView slideShowView;
    private ScrollTextView scrollTextView;
    ImageView hornView;

    /**
     * Log tag for the debug lines in the popup listeners.
     */
    private final String tag = OneDollarFragment.class.getSimpleName();

    /**
     * Built lazily by showGoodsDetail and nulled together with popupView in dismissPopup, so each
     * showing after a dismissal gets a freshly inflated popup.
     */
    private AnimatedPopupWindow purchasePopup;
    private View popupView;

    public static OneDollarFragment newInstance() {
        OneDollarFragment fragment = new OneDollarFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists. The presenter receives this fragment as its HomeView and
        // reports back through the callbacks below.
        createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.f_one_dollar, container, false);
        }

        // A reused tree may still be attached to the previous container. Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        // Bound on every call so the @Bind fields point into contentView.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        this.bindTitleEvents();
    }

    private void initViews() {
        mTitleView.hideLeftIcon();
        initRefresh();

        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(getActivity(), 1);
        // The page size 20 is the pageSize later passed to loadPage. This fragment acts both as
        // the data source and as the row holder factory.
        mCommodityListRv.setupWithPageSizeAndDecoration(linearDividerDecoration,
                new LinearLayoutManager(getActivity()), this, 20);

        // Stays hidden until onBannersLoaded(true) arrives.
        mRootView.setVisibility(View.GONE);

        // The header is inflated anew on each onViewCreated. hornView, slideShowView and
        // scrollTextView point at this copy, which refreshBanner and refreshNotices later fill.
        View topSlideshow = getActivity().getLayoutInflater().inflate(R.layout.activity_onedollar_main_header, null);
        hornView = (ImageView) topSlideshow.findViewById(R.id.iv_horn);
        slideShowView = (ODSlideShowView) topSlideshow.findViewById(R.id.slide_banner);
        scrollTextView = (ScrollTextView) topSlideshow.findViewById(R.id.scroll_textview);
        mCommodityListRv.setHeaderView(topSlideshow);
    }

    private View createListHeader() {
        View layoutView = getActivity().getLayoutInflater().inflate(R.layout.layout_head, null);
        // loadingView is the image that the pull callbacks in initRefresh draw the car into.
        loadingView = (ImageView) layoutView.findViewById(R.id.pb_view);
        return layoutView;
    }

    public void bindTitleEvents() {
        // Only the right title button acts; it opens the recent announced list.
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onTitleClick(View title) {
            }

            @Override
            public void onLeftClick(View left) {
            }

            @Override
            public void onRightClick(View rightTitle) {
                openAnnouncedList();
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);
        mRefreshLayout.setHeaderView(createListHeader());
        mRefreshLayout.setTargetScrollWithLayout(true);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag lets onPullDistance set frames again on the next pull.
                headerRefreshing = false;
                // frameAnimation is null until the first onPullEnable(true). Before that, a
                // refresh runs without the car animation.
                if (null != frameAnimation) {
                    frameAnimation.start();
                }
                // reload restarts paging, so loadPage is asked for the first page again.
                mCommodityListRv.reload();
            }

            @Override
            public void onPullDistance(int distance) {
                // Each 25 units of pull advance one frame. 0 to 49 keep car_1, 50 to 74 give
                // car_2, and so on up to car_10 at 250 to 274. A distance of 130 gives 130 / 25 =
                // 5 and car_5. Quotients above 10 or below 2 fall back to car_1.
                int resId = R.drawable.car_1;
                switch (distance / 25) {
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
                // Frames go into the background only while not refreshing, so they stop changing
                // once the animation has been swapped in.
                if (!headerRefreshing) {
                    loadingView.setBackgroundResource(resId);
                }
            }

            @Override
            public void onPullEnable(boolean refreshing) {
                // Records the state for onPullDistance.
                headerRefreshing = refreshing;
                if (refreshing) {
                    // The frame background is cleared and car_frame becomes the image. The cast
                    // requires car_frame to inflate to an AnimationDrawable.
                    loadingView.setBackgroundResource(R.color.colorTransparent);
                    loadingView.setImageResource(R.drawable.car_frame);
                    frameAnimation = (AnimationDrawable) loadingView.getDrawable();
                } else {
                    // Dropping the image lets the background pull frames show again.
                    loadingView.setImageDrawable(null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePresenter();
    }

    @Override
    public void onDestroyView() {
        // Only the slideshow reference is cleared. initViews assigns a new one when the view is
        // created again.
        super.onDestroyView();
        if(slideShowView != null){
            slideShowView= null;
        }
    }

    private void createPresenter() {
        presenter = new HomePresenterImpl(getContext(), this);
        presenter.start();
    }

    /**
     * Only clears the field; no call is made on the presenter itself.
     */
    private void releasePresenter() {
        if (presenter != null) {
            presenter= null;
        }
    }

    @Override
    public void showError(String message) {
        // A message that StringUtils.isEmpty rejects shows no toast.
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showLongToastDirect(getActivity(), message);
        }
    }

    @Override
    public void onRetry() {
        // A retry shows the loading state. onRefreshRequested, called at the end of
        // onBannersLoaded(true), hides it.
        showLoading();
    }

    @Override
    public void onRefreshRequested() {
        hideLoading();
    }


    @Override
    public void showGoodsDetail(final GoodsItem item) {
        // A null item or one without a positive goodsNo opens nothing, since goodsNo feeds both
        // the buy config and the order.
        if (null == item || item.goodsNo <= 0) {
            return;
        }
        // The popup is reused while it exists. Because dismissPopup nulls it, the next call
        // inflates a fresh one.
        if (purchasePopup == null) {
            popupView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_down_up, null);
            purchasePopup = new AnimatedPopupWindow(getActivity(), popupView);
        }
        // mTitleView serves only as an anchor to reach the window; the gravity places the popup at
        // the bottom, horizontally centered.
        purchasePopup.showAtLocation(mTitleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // However the popup closes, dismissPopup runs and clears both fields.
        purchasePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopup();
            }
        });
        // Content is bound after showing, into the popupView that belongs to this popup.
        bindPurchasePopup(item);
    }

    /**
     * 展示购买弹窗时，初始化视图内容，
     */
    private void bindPurchasePopup(final GoodsItem item) {
        // popupView is null only if dismissPopup ran after the popup was shown.
        if (null != popupView) {
            TitleView title = (TitleView) popupView.findViewById(R.id.title_bar);
            title.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
                @Override
                public void onTitleClick(View title) {
                }

                @Override
                public void onLeftClick(View left) {
                }

                @Override
                public void onRightClick(View rightTitle) {
                    dismissPopup();
                }
            });

            final JoinAddAndSubView addSubView = (JoinAddAndSubView) popupView.findViewById(R.id.add_sub_view);
            addSubView.setGoodsNo(item.goodsNo);
            addSubView.setOnBuyConfigListener(new JoinAddAndSubView.OnBuyConfigListener() {
                @Override
                public void onBuyConfig(boolean result, BuyNumConfigObj configObj) {
                    LogUtils.debug(tag, "<onBuyConfigGet> ");
                    // Runs when the buy config arrives; a null config does nothing. The bound is
                    // maxLimit - haveBuyNum - 1. With maxLimit 10 and haveBuyNum 3 that bound is
                    // 6, so an already chosen count of 7 shows the limit message.
                    if(configObj != null ){
                        if(addSubView.getCount() > configObj.maxLimit - configObj.haveBuyNum - 1) {
                            showError("\u60a8\u5df2\u8fbe\u5230\u4eca\u65e5\u53c2\u4e0e\u4e0a\u9650\uff0c\u660e\u5929\u518d\u6765\u770b\u770b\u5427~");
                        }
                    }
                }
            });

            TextView nameTV = (TextView) popupView.findViewById(R.id.tv_name);
            nameTV.setText(item.goodsName);
            TextView desTV = (TextView) popupView.findViewById(R.id.tv_des);
            desTV.setText(item.desc);
            ImageView coverIV = (ImageView) popupView.findViewById(R.id.iv_cover);
            // goodsPic holds comma-separated URLs, and only the first is shown. A value such as
            // "," splits into an empty array, hence the length check, and then no image is loaded.
            String pictures = item.goodsPic;
            if (!TextUtils.isEmpty(pictures)) {
                String[] pics = pictures.split(",");
                if (pics.length > 0) {
                    String urlPic = pics[0];
                    // fitCenter shows the whole picture in the popup, whereas list rows use
                    // centerCrop.
                    Glide.with(this).load(urlPic).asBitmap().placeholder(R.drawable.pic_loading).diskCacheStrategy
                            (DiskCacheStrategy.
                                    ALL).fitCenter().animate(R.anim.fade_in_image).into(coverIV);
                }
            } else {
                coverIV.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
            }

            // The long counts are cast to int for the view.
            addSubView.setTotal((int) item.totalJoinNum);
            addSubView.setRemain((int) item.surplusJoinNum);
            addSubView.setPrice(item.price);

            addSubView.setOnCountChangedListener(new AddAndSubView.OnCountChangedListener() {
                @Override
                public void onCountChanged(int count) {
                    LogUtils.debug(tag, "<onCountChanged> count is " + count);
                    BuyNumConfigObj configObj = addSubView.getBuyNumConfig();
                    if(configObj != null ){
                        // Same bound as the config check. With maxLimit 10 and haveBuyNum 3, the
                        // view is disabled from a count of 6 and enabled again below it. Without a
                        // config, the enabled state is left unchanged.
                        if(count >= configObj.maxLimit - configObj.haveBuyNum - 1) {
                            addSubView.setEnabled(false);
                        } else {
                            addSubView.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onBuy(double price, int count) {
                    LogUtils.debug(tag, "<onBunNowClicked> amount is " + price);
                    BuyNumConfigObj configObj = addSubView.getBuyNumConfig();

                    // A zero count or a missing config buys nothing.
                    if(configObj != null && count != 0){
                        // The checks run in order, and the first one that matches only shows a
                        // message. With goodsMaxBuyNum 50, remindValue 20, maxLimit 30 and
                        // haveBuyNum 5, a count of 14 meets the remind bound (20 - 5 - 1 = 14) and
                        // stops there. A count of 10 passes all three and reaches buyGoods.
                        if(count >= configObj.goodsMaxBuyNum - 1) {
                            showError("\u8d85\u8fc7\u6700\u5927\u8d2d\u4e70\u6b21\u6570");
                        } else if(count >= configObj.remindValue - configObj.haveBuyNum - 1){
                            showError("\u4eca\u5929\u5df2\u7ecf\u6295\u5165\u4e0d\u5c11\u4e86\u5462\uff0c\u8bf7\u60a8\u7406\u6027\u6295\u5165\uff0c\u7ec6\u6c34\u957f\u6d41\u54e6~");
                        } else if(count >= configObj.maxLimit - configObj.haveBuyNum - 1) {
                            showError("\u60a8\u5df2\u8fbe\u5230\u4eca\u65e5\u53c2\u4e0e\u4e0a\u9650\uff0c\u660e\u5929\u518d\u6765\u770b\u770b\u5427~");
                        } else {
                            presenter.buyGoods(item.barcode, item.goodsName, item.periodsNum, price, count , item.goodsNo);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void dismissPopup() {
        // Also reached from the popup's dismiss listener. Either way both fields end up null, so
        // showGoodsDetail builds a new popup next time.
        if (null != purchasePopup) {
            if (purchasePopup.isShowing()) {
                purchasePopup.dismiss();
            }
            purchasePopup = null;
            popupView = null;
        }
    }


    @Override
    public void openAnnouncedList() {
        gotoActivity(RecentAnnouncedListActivity.class);
    }

    @Override
    public void openPurchase(long goodsNo) {
        GoodsPurchaseActivity.launch(getActivity(), goodsNo);
    }

    @Override
    public void onOrderCreated(String goodsName, double cost, OrderObj orderObject, long periodsNum, long joinNum, long
            goodsNo) {
        // Closes the purchase popup first, then opens payment with the order details passed
        // through unchanged.
        dismissPopup();
        PayActivity.start(getActivity(), goodsName, cost, orderObject, periodsNum, joinNum, goodsNo);
    }

    @Override
    public void onSalesGoodsLoaded(boolean result, String msg) {
        // Stops the pull indicator only once an animation has been captured. After the first pull,
        // this block runs on every page result.
        if (null != frameAnimation) {
            mRefreshLayout.setRefreshing(false);
            frameAnimation.stop();
            loadingView.setImageResource(R.color.colorTransparent);
        }
        // On success, the presenter's current sale goods are appended as the next page. A failure
        // without a message shows nothing.
        if (result) {
            mCommodityListRv.addPage(presenter.getSaleGoods());
        } else if (!TextUtils.isEmpty(msg)) {
            mCommodityListRv.showErrorMessage(msg);
        }
    }

    @Override
    public void onBannersLoaded(boolean show) {
        // Results that arrive while the fragment is being removed or is detached are dropped.
        if (isRemoving() || isDetached()) {
            return;
        }
        // The banner result decides whether any content shows. When it does, the header, notices
        // and any goods already loaded are filled, and the loading state is cleared through
        // onRefreshRequested.
        if (show) {
            mRootView.setVisibility(View.VISIBLE);
            mCommodityListRv.setRefresh(false);
            refreshBanner();
            refreshNotices();
            refreshGoodsList();
            onRefreshRequested();
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void gotoLogin() {
        gotoActivity(LoginPageActivity.class);
    }

    @Override
    public void loadPage(int from, int pageSize) {
        // Called by the list with the start offset and the page size of 20 set in initViews.
        presenter.loadSalesGoods(from,pageSize);
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so no layout params from a root are applied.
        View view = getActivity().getLayoutInflater().inflate(R.layout
                .onedollar_commondity_item_list, null);
        return new CommodityViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, int position, Object data) {
        // data must be a GoodsItem, as added to the list through addPage.
        CommodityViewHolder viewHolder = (CommodityViewHolder) holder;
        final GoodsItem item = (GoodsItem) data;
        String pictures = item.goodsPic;
        if (!TextUtils.isEmpty(pictures)) {
            String[] pics = pictures.split(",");
            if (pics.length > 0) {
                String urlPic = pics[0];
                Glide.with(getActivity()).load(urlPic).asBitmap().placeholder(R.drawable.pic_loading).diskCacheStrategy(DiskCacheStrategy.
                        ALL).centerCrop().animate(R.anim.fade_in_image).into(viewHolder
                        .mCoverIv);
            }
        } else {
            // Cancels any Glide load still pending for this recycled view, so an image from an
            // earlier item can't replace the placeholder.
            Glide.clear(viewHolder.mCoverIv);
            viewHolder.mCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPurchase(item.goodsNo);
            }
        });
        viewHolder.mNameTv.setText(item.goodsName);
        viewHolder.mDescTv.setText(item.desc);

        String mTotal = String.format(getResources().getString(R.string.one_dollar_total), item.totalJoinNum);
        // The first two characters of each formatted string are highlighted, so both format
        // strings must yield at least two characters or substring throws.
        viewHolder.mTotalTv.setText(SpanUtils.highlightText(getActivity(), mTotal, mTotal.substring(0, 2), R.color
                .oneDollarTextBlack));

        String mRemain = String.format(getResources().getString(R.string.one_dollar_remain), item.surplusJoinNum);
        viewHolder.mRemainTv.setText(SpanUtils.highlightText(getActivity(), mRemain, mRemain.substring(0, 2), R.color
                .oneDollarTextBlack));

        // Progress counts the joins already made: a total of 100 with 30 remaining gives 70 of
        // 100.
        viewHolder.mProgressBar.setMax((int) item.totalJoinNum);
        viewHolder.mProgressBar.setProgress((int) item.totalJoinNum - (int) item.surplusJoinNum);

        // The join control shows only while announcedTime is empty. A tap while logged out goes to
        // login instead of the popup.
        viewHolder.mInvoTv.setVisibility(TextUtils.isEmpty(item.announcedTime) ? View.VISIBLE : View.GONE);
        viewHolder.mInvoTv.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void onItemClick(int i, TextView tv) {
        // The index is looked up in the presenter's list, not in the list shown. When the
        // presenter's list is empty, refreshNotices shows a local placeholder, and taps on it are
        // ignored.
        List<NoticeItem> notices = presenter.getNotices();
        if (notices != null && !notices.isEmpty()) {
            openPurchase(notices.get(i).goodsNo);
        }
    }


    /**
     * 刷新轮播
     */
    private void refreshBanner() {
        // Clears the slideshow's children before handing it the banners, so each refresh starts
        // from an empty view.
        slideShowView.removeAllViews();
        slideShowView.setBanners(getActivity(), presenter.getBanners());
    }

    /**
     * 刷新公告列表
     */
    private void refreshNotices() {
        List<NoticeItem> notices = presenter.getNotices();

        // With no notices, a single placeholder item carries the empty-notice text in
        // winningUserName, so the ticker still has one line.
        if (notices == null || notices.isEmpty()) {
            notices= new ArrayList<NoticeItem>();
            NoticeItem itemNull = new NoticeItem();
            itemNull.winningUserName= getString(R.string.one_dollar_notice_empty);
            notices.add(itemNull);
            scrollTextView.setData(notices);
        }
        scrollTextView.setOnItemClickListener(this);
        scrollTextView.setData(notices);
        hornView.setVisibility(View.VISIBLE);
    }

    private void refreshGoodsList() {
        List<GoodsItem> saleGoods = presenter.getSaleGoods();
        // Returns before the stop block, so with no goods the refresh indicator is not stopped
        // here.
        if (null == saleGoods || saleGoods.isEmpty()) {
            return;
        }
        mCommodityListRv.addPage(saleGoods);
        if (null != frameAnimation) {
            mRefreshLayout.setRefreshing(false);
            frameAnimation.stop();
            loadingView.setImageResource(R.color.colorTransparent);
        }
    }

    /**
     * An inner class, so each holder keeps a reference to the fragment. Its constructor binds the
     * seven fields from the item view.
     */
    class CommodityViewHolder extends ViewHolderAdapter.BaseViewHolder {
        @Bind(R.id.iv_cover)
        ImageView mCoverIv;

        @Bind(R.id.tv_des)
        TextView mDescTv;

        @Bind(R.id.tv_name)
        TextView mNameTv;

        @Bind(R.id.tv_remain)
        TextView mRemainTv;

        @Bind(R.id.tv_total)
        TextView mTotalTv;

        @Bind(R.id.tv_involve)
        TextView mInvoTv;

        @Bind(R.id.progressBar)
        ProgressBar mProgressBar;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

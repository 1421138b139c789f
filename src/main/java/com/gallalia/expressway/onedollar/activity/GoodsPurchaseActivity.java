/*
 * Shows one goods item of a one-dollar draw and lets the user buy entries in it. The goods number
 * from the launching intent goes to a presenter, which loads the detail and calls onLoaded.
 * onLoaded then fills the goods info, picture slider, join records, countdown, winning record and
 * bottom buttons. Each of these steps re-reads the presenter's GoodsInfoObj rather than caching
 * it, and most guard against it being null. Buying goes through a lazily built popup whose
 * add/subtract view checks per-user limits before asking the presenter for an order.
 * onOrderCreated then closes the popup and opens PayActivity, while scrolling fades the title bar
 * and status bar colour in.
 */
package com.gallalia.expressway.onedollar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import app.contract.GoodsDetailPresenter;

import app.presenter.GoodsDetailPresenterImpl;

import ui.GoodsDetailView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.onedollar.model.BuyNumConfigObj;
import com.gallalia.expressway.onedollar.model.GoodsInfoObj;
import com.gallalia.expressway.onedollar.model.OrderObj;
import com.gallalia.expressway.onedollar.model.WinningRecord;
import com.gallalia.expressway.onedollar.widget.AnimatedPopupWindow;
import com.gallalia.expressway.onedollar.widget.CountdownView;
import com.gallalia.expressway.onedollar.widget.NoScrollListView;
import com.gallalia.expressway.onedollar.widget.ODIndexSlideShowView;
import com.gallalia.expressway.onedollar.widget.ObservableScrollView;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.onedollar.widget.addandsub.AddAndSubView;
import com.gallalia.expressway.onedollar.widget.addandsub.JoinAddAndSubView;
import com.gallalia.expressway.utils.LogUtils;
import com.gallalia.expressway.utils.SpanUtils;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import app.ui.adapter.JoinRecordAdapter;

import utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * @Description: 1元购商品详情
 */
public class GoodsPurchaseActivity extends BasicActivity implements GoodsDetailView, CountdownView
        .OnCountdownEndListener, CountdownView.OnCountdownTickListener, ObservableScrollView.ScrollViewListener {

    /**
     * Tag for this class's debug log lines.
     */
    private static final String TAG = GoodsPurchaseActivity.class.getSimpleName();

    /** 外部传入的参数 */
    private static final String EXTRA_KEY_GOODS_NO = "extra_key_goods_no";

    /**
     * Bound from the layout by the companion binder; each of these is null after unbind.
     */
    @Bind(R.id.rootView) protected View mRootView;
    @Bind(R.id.scrollView) protected ObservableScrollView mScrollView;
    @Bind(R.id.title_bar) protected TitleView mTitleView;
    @Bind(R.id.slide_pic) protected ODIndexSlideShowView mPicSlideView;

    @Bind(R.id.tv_goods_name) protected TextView mGoodsNameTv;
    @Bind(R.id.tv_goods_des) protected TextView mGoodsDesTv;
    @Bind(R.id.tv_periodsnum) protected TextView mPeriodsNumTv;
    @Bind(R.id.progressBar) protected ProgressBar mProgressBar;
    @Bind(R.id.tv_total) protected TextView mTotalTv;
    @Bind(R.id.tv_remain) protected TextView mRemainTv;

    @Bind(R.id.ll_order_record) protected View mOrderRecordView;
    @Bind(R.id.tv_join_start) protected TextView mJoinStartTv;
    @Bind(R.id.listView) protected NoScrollListView mJoinRecordList;

    @Bind(R.id.ll_countdown) protected View mCountDownLl;
    @Bind(R.id.cv_countdown) protected CountdownView mCountDownCv;

    @Bind(R.id.rl_bottom) protected View mBottomView;
    @Bind(R.id.tv_buy_now) protected TextView mBuyNowTv;
    @Bind(R.id.tv_go) protected TextView mGoTv;

    @Bind(R.id.ll_winningrecord) protected View mWinningRecordView;
    @Bind(R.id.iv_cover) protected CircleImageView mAvatarView;
    @Bind(R.id.tv_record_winner) protected TextView mRecordWinnerTv;
    @Bind(R.id.tv_record_periodsnum) protected TextView mRecordPeriodNoTv;
    @Bind(R.id.tv_record_joinnum) protected TextView mRecordJoinNoTv;
    @Bind(R.id.tv_record_announcetime) protected TextView mRecordAnnounceTimeTv;
    @Bind(R.id.tv_record_lucknum) protected TextView mRecordLuckNoTv;

    /** 购买弹窗 */
    private AnimatedPopupWindow mBuyPopup;
    /**
     * Content view inflated for mBuyPopup; it is created and cleared together with the popup, so
     * both are either set or null.
     */
    private View mPopView;

    /**
     * Owns the loaded goods detail and performs loading and ordering. It is created in initViews,
     * and handleIntent depends on it already being set.
     */
    private GoodsDetailPresenter mPresenter;

    /**
     * The ids listed here are the same six the binder routes to this method. Each one opens a
     * screen or acts on the currently loaded goods.
     */
    @OnClick({R.id.rl_goods_detail, R.id.rl_orderShow, R.id.rl_recent, R.id
            .tv_buy_now, R.id.tv_go, R.id.tv_record_lucknum_detail})
    @Override public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_record_lucknum_detail:
                openLuckyNoIntro();
                break;
            case R.id.rl_goods_detail:
                openGoodsDetail();
                break;
            case R.id.rl_orderShow:
                openOrderShow();
                break;
            case R.id.rl_recent:
                openRecentRecords();
                break;
            case R.id.tv_buy_now:
                // Logged-in users get the purchase popup; the break inside the if skips goLogin,
                // so only logged-out users reach the login page.
                if (UserSession.isLoggedIn()) {
                    showBuyPopup();
                    break;
                }
                goLogin();
                break;
            case R.id.tv_go:
                goNextGoods();
                break;
            default:
                break;
        }
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_goods_purchase;
    }

    /**
     * The activity is passed twice, presumably as context and as the presenter's view; start()
     * runs before any goods number is known.
     */
    @Override protected void initViews() {
        mPresenter = new GoodsDetailPresenterImpl(this, this);
        mPresenter.start();
    }

    /**
     * Only drops the reference; anything that later calls into mPresenter, such as the click
     * handlers, must not run after this.
     */
    @Override protected void releaseResources() {
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    @Override protected void handleIntent(final Intent intent) {
        //1.拿到商品Id
        long goodsNo = intent.getLongExtra(EXTRA_KEY_GOODS_NO, -1);
        if (goodsNo < 0) {
            finish();
            return;
        }
        //2.根据商品Id请求商品详情
        mPresenter.loadGoodsDetail(goodsNo);
    }

    @Override protected void restoreState(final Bundle savedInstanceState) {

    }

    /**
     * The whole content stays hidden until onLoaded reports a successful load, so half-filled
     * views are never shown.
     */
    @Override protected void initData() {
        // 默认隐藏
        mRootView.setVisibility(View.GONE);
    }

    @Override protected void initListeners() {
        // The left title button closes the screen; title and right-button clicks are ignored here.
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override public void onLeftClick(final View v) {
                finish();
            }

            @Override public void onTitleClick(final View v) {

            }

            @Override public void onRightClick(final View v) {

            }
        });
        // Routes scroll positions to onScrollChanged, which fades the title bar in.
        mScrollView.setScrollViewListener(this);

    }

    /**
     * The page can be viewed without an account; login is checked only when the buy button is
     * pressed.
     */
    @Override protected boolean needLogin() {
        return false;
    }

    @Override protected void onLoginResult(final boolean loggedIn) {

    }

    @Override public void showError(final String msg) {
        // Messages that StringUtils treats as empty produce no toast at all.
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showLongToastDirect(this, msg);
        }
    }

    /**
     * Returns without showing anything when the goods detail is missing or its goodsNo is zero or
     * below. The popup is inflated only when none exists; otherwise the existing one is reused.
     * Each call shows it at the bottom of the window, resets the dismiss listener and binds the
     * goods data again.
     */
    @Override public void showBuyPopup() {
        //判断商品信息是否存在
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj == null || goodsInfoObj.salesGoods == null ||
                goodsInfoObj.salesGoods.goodsNo <= 0) {
            return;
        }

        if (mBuyPopup == null) {
            mPopView = getLayoutInflater().inflate(R.layout.popwindow_down_up, null);
            mBuyPopup = new AnimatedPopupWindow(this, mPopView);
        }
        mBuyPopup.showAtLocation(mTitleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dismissing by any route, such as a tap outside, goes through dismissBuyPopup, which
        // clears both popup fields so the next open builds a fresh popup.
        mBuyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                dismissBuyPopup();
            }
        });

        bindBuyPopup(goodsInfoObj);
    }

    /**
     * Fills the popup with the goods data and wires the add/subtract view. It does nothing if no
     * popup content has been inflated. The limit checks below all compare a count against a figure
     * minus haveBuyNum minus one.
     */
    private void bindBuyPopup(final GoodsInfoObj goodsInfoObj) {
        if (mPopView != null) {
            TitleView titleView = (TitleView) mPopView.findViewById(R.id.title_bar);
            titleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
                @Override public void onLeftClick(final View v) {

                }

                @Override public void onTitleClick(final View v) {

                }

                // The popup's right title button closes the popup.
                @Override public void onRightClick(final View v) {
                    dismissBuyPopup();
                }
            });

            final JoinAddAndSubView addSubView = (JoinAddAndSubView) mPopView.findViewById(R
                    .id.add_sub_view);
            // The add/subtract view receives the goods number, presumably to fetch this goods' buy
            // limits, and reports them back through onBuyConfig.
            addSubView.setGoodsNo(goodsInfoObj.salesGoods.goodsNo);
            addSubView.setOnBuyConfigListener(new JoinAddAndSubView.OnBuyConfigListener() {
                // Only warns and never changes the count. With maxLimit 10 and haveBuyNum 3 the
                // threshold is 10 - 3 - 1 = 6, so a current count of 7 shows the daily-limit
                // message.
                @Override public void onBuyConfig(final boolean success, BuyNumConfigObj obj) {
                    LogUtils.debug(TAG, "<onBuyConfigGet> ");
                    if (obj != null) {
                        int inputValue = addSubView.getCount();
                        if (inputValue > obj.maxLimit - obj.haveBuyNum - 1) {
                            showError("您已达到今日参与上限，明天再来看看吧~");
                        }
                    }
                }
            });

            TextView nameTv = (TextView) mPopView.findViewById(R.id.tv_name);
            nameTv.setText(goodsInfoObj.salesGoods.goodsName);

            TextView descTv = (TextView) mPopView.findViewById(R.id.tv_des);
            descTv.setText(goodsInfoObj.salesGoods.desc);

            ImageView coverView = (ImageView) mPopView.findViewById(R.id.iv_cover);
            // goodsPic holds comma-separated URLs, and only the first goes to the cover image:
            // "a.jpg,b.jpg" loads a.jpg.
            String imgUrl = goodsInfoObj.salesGoods.goodsPic;
            if (!TextUtils.isEmpty(imgUrl)) {
                String[] imgUrls = imgUrl.split(",");
                // The length check matters because a string made only of commas, such as ",",
                // splits into an empty array. In that case the cover keeps whatever it showed
                // before.
                if (imgUrls.length > 0) {
                    Glide.with(this).load(imgUrls[0])
                            .asBitmap()
                            .placeholder(R.drawable.pic_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .animate(R.anim.fade_in_image)
                            .into(coverView);
                }
            } else {
                coverView.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
            }

            // The server counts are longs and are narrowed to int for the add/subtract view.
            addSubView.setTotal((int) goodsInfoObj.salesGoods.totalJoinNum);
            addSubView.setRemain((int) goodsInfoObj.salesGoods.surplusJoinNum);
            addSubView.setPrice(goodsInfoObj.salesGoods.price);
            addSubView.setOnCountChangedListener(new AddAndSubView.OnCountChangedListener() {

                // Disables the whole add/subtract view once the count reaches the daily threshold
                // and re-enables it below that. With maxLimit 10 and haveBuyNum 3, a count of 6
                // disables it and 5 enables it again. Nothing changes until the buy config has
                // arrived.
                @Override public void onCountChanged(final int number) {
                    LogUtils.debug(TAG, "<onCountChanged> count is " + number);

                    BuyNumConfigObj obj = addSubView.getBuyNumConfig();
                    if (obj != null) {
                        if (number >= obj.maxLimit - obj.haveBuyNum - 1) {
                            addSubView.setEnabled(false);
                        } else {
                            addSubView.setEnabled(true);
                        }
                    }
                }

                // Returns without a message if the limits have not arrived or the count is zero.
                // The checks then run in order and the first match only shows a message. Example:
                // goodsMaxBuyNum 100, remindValue 20, maxLimit 50, haveBuyNum 5 and count 15; 15
                // >= 99 fails, 15 >= 14 holds, so the reminder message shows and no order is made.
                // Only a count that passes all three reaches the presenter.
                @Override public void onBuy(final double amount, final int count) {
                    LogUtils.debug(TAG, "<onBunNowClicked> amount is " + amount);

                    BuyNumConfigObj obj = addSubView.getBuyNumConfig();
                    if (obj == null || count == 0) {
                        return;
                    }
                    if (count >= obj.goodsMaxBuyNum - 1) {
                        showError("超过最大购买次数");
                    } else if (count >= obj.remindValue - obj.haveBuyNum - 1) {
                        showError("今天已经投入不少了呢，请您理性投入，细水长流哦~");
                    } else if (count >= obj.maxLimit - obj.haveBuyNum - 1) {
                        showError("您已达到今日参与上限，明天再来看看吧~");
                    } else {
                        mPresenter.buyGoods(goodsInfoObj.salesGoods.goodsName, goodsInfoObj
                                .salesGoods.barcode, goodsInfoObj.salesGoods.periodsNum,
                                amount, count, goodsInfoObj.salesGoods.goodsNo);
                    }
                }
            });
        }
    }

    /**
     * Does nothing when no popup exists, and calls dismiss only while the popup is showing.
     * Clearing both fields makes the next showBuyPopup inflate and bind a new popup.
     */
    @Override public void dismissBuyPopup() {
        if (mBuyPopup != null) {
            if (mBuyPopup.isShowing()) {
                mBuyPopup.dismiss();
            }
            mBuyPopup = null;
            mPopView = null;
        }
    }

    /**
     * 图文详情页
     */
    @Override public void openGoodsDetail() {
        // Opens the picture-and-text detail as HTML, only when the goods detail carries non-empty
        // imageTextDetail content.
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj != null && goodsInfoObj.salesGoods != null && !TextUtils.isEmpty
                (goodsInfoObj.salesGoods.imageTextDetail)) {
            DetailActivity.start(GoodsPurchaseActivity.this, goodsInfoObj.salesGoods
                    .imageTextDetail, DetailActivity.TYPE_HTML, getString(R.string
                    .one_dollar_goods_detail));
        }
    }

    @Override public void openOrderShow() {
        // The barcode keys the order-show list, so the screen opens only for a barcode above zero.
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj != null && goodsInfoObj.salesGoods != null && goodsInfoObj.salesGoods
                .barcode > 0L) {
            OrderShowListActivity.start(GoodsPurchaseActivity.this, mPresenter.getGoodsInfo()
                    .salesGoods.barcode);
        }
    }

    @Override public void openRecentRecords() {
        // Uses the same barcode > 0 guard as openOrderShow and opens the record history for that
        // barcode.
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj != null && goodsInfoObj.salesGoods != null && goodsInfoObj.salesGoods
                .barcode > 0L) {
            RecordHistoryListActivity.start(GoodsPurchaseActivity.this, mPresenter.getGoodsInfo()
                    .salesGoods.barcode);
        }
    }

    /**
     * 幸运号码说明
     */
    @Override public void openLuckyNoIntro() {
        // Passes goodsNo and periodsNum without checking their values; only a missing goods detail
        // stops the call.
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj != null && goodsInfoObj.salesGoods != null) {
            LuckyNoIntroActivity.start(GoodsPurchaseActivity.this, goodsInfoObj.salesGoods
                    .goodsNo, goodsInfoObj.salesGoods.periodsNum);
        }
    }

    @Override public void goNextGoods() {
        // Opens another instance of this screen for the next goods number when that number is
        // above zero. This screen is not finished here.
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();

        if (goodsInfoObj != null && goodsInfoObj.salesGoods != null && goodsInfoObj.salesGoods
                .nextGoodsNo > 0L) {
            //进入一元购商品详情
            GoodsPurchaseActivity.launch(GoodsPurchaseActivity.this, goodsInfoObj.salesGoods
                    .nextGoodsNo);
        }
    }

    @Override public void onLoaded(boolean getDetailSuccess) {
        // On success the content is shown first, then every section is filled from the same
        // presenter data. The bottom buttons come last. On failure the screen closes.
        if (getDetailSuccess) {
            mRootView.setVisibility(View.VISIBLE);
            updateGoodsInfo();
            updatePicSlide();
            updateJoinRecords();
            updateCountdown();
            updateWinningRecord();
            updateBottomButtons();
        } else {
            mRootView.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * An empty or null announcedTime means the draw is not yet announced, so the buy button shows
     * and the go button hides; otherwise the reverse. The go button is enabled, clickable and
     * labelled for a next item only when isExistNext is 1.
     */
    private void updateBottomButtons() {
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj != null && goodsInfoObj.salesGoods != null) {
            mBuyNowTv.setVisibility(TextUtils.isEmpty(goodsInfoObj.salesGoods.announcedTime) ?
                    View.VISIBLE : View.GONE);
            mGoTv.setVisibility(TextUtils.isEmpty(goodsInfoObj.salesGoods.announcedTime) ?
                    View.GONE : View.VISIBLE);

            mGoTv.setEnabled(goodsInfoObj.salesGoods.isExistNext == 1);
            mGoTv.setClickable(goodsInfoObj.salesGoods.isExistNext == 1);
            mGoTv.setText(goodsInfoObj.salesGoods.isExistNext == 1 ?
                    getString(R.string.one_dollar_good_go) : getString(R.string
                            .one_dollar_good_no_next));

            // The bottom bar hides only when both of its buttons are hidden.
            if (mBuyNowTv.getVisibility() == View.GONE && mGoTv.getVisibility() == View.GONE) {
                mBottomView.setVisibility(View.GONE);
            } else {
                mBottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the buy popup before handing the order details to the payment screen, so the popup is
     * gone when the user returns.
     */
    @Override
    public void onOrderCreated(String goodsName, double realCost, OrderObj orderObj, long periodsNo, long joinNum,
                        long goodsNo) {
        dismissBuyPopup();
        PayActivity.start(this, goodsName, realCost, orderObj,
                periodsNo, joinNum, goodsNo);
    }

    @Override
    public void goLogin() {
        openActivity(LoginPageActivity.class);
    }

    /**
     * Shows the winner block only when the announcement time is at or before the server's current
     * time. The comparison uses currentSystemTime from the response, not the device clock. For
     * example, current 12:00:00 and announced 11:59:00 shows it. Missing or unparsable dates hide
     * it, while a ParseException only logs and leaves the visibility as it was.
     */
    private void updateWinningRecord() {
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj != null && goodsInfoObj.winningRecord != null) {
            try {
                Date currentDate = DateUtils.parse(goodsInfoObj.currentSystemTime,
                        "yyyy-MM-dd HH:mm:ss");
                Date announcedDate = DateUtils.parse(goodsInfoObj.salesGoods.announcedTime,
                        "yyyy-MM-dd HH:mm:ss");

                if (announcedDate == null || currentDate == null || announcedDate.after
                        (currentDate)) {
                    mWinningRecordView.setVisibility(View.GONE);
                } else {
                    //显示中奖记录
                    WinningRecord record = goodsInfoObj.winningRecord;
                    mWinningRecordView.setVisibility(View.VISIBLE);

                    //头像
                    if (!TextUtils.isEmpty(record.userHeadImg)) {
                        // The avatar is loaded only when a head-image URL exists; otherwise the
                        // view keeps what it already showed.
                        Glide.with(getApplicationContext())
                                .load(record.userHeadImg)
                                .asBitmap()
                                .placeholder(R.drawable.blank)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .animate(R.anim.fade_in_image)
                                .into(mAvatarView);
                    }
                    //昵称
                    String winnerName = String.format(getString(R.string.one_dollar_winner),
                            record.userName);
                    mRecordWinnerTv.setText(winnerName);
                    //中奖期
                    String periodsNoStr = String.format(getString(R.string
                            .one_dollar_good_periods), record.periodsNum);
                    mRecordPeriodNoTv.setText(periodsNoStr);
                    //总参与单数
                    String joinNoStr = String.format(getString(R.string.one_dollar_join_count),
                            record.joinNum);
                    mRecordJoinNoTv.setText(joinNoStr);
                    //揭晓时间
                    String announcedTime = String.format(getString(R.string
                            .one_dollar_announced_time), record.announcedTime);
                    mRecordAnnounceTimeTv.setText(announcedTime);
                    //幸运号码
                    String luckyNoStr = String.format(getString(R.string.one_dollar_luck_num),
                            record.luckyNum);
                    mRecordLuckNoTv.setText(luckyNoStr);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            mWinningRecordView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a countdown only while the announcement is still ahead of server time. The remaining
     * time is announced minus current in milliseconds: announced 12:05:00 with current 12:00:00
     * gives 300000. The block starts hidden, and onCountdownTick decides when to show it.
     */
    private void updateCountdown() {
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj != null && goodsInfoObj.salesGoods != null) {
            try {
                Date currentDate = DateUtils.parse(goodsInfoObj.currentSystemTime,
                        "yyyy-MM-dd HH:mm:ss");
                Date announcedDate = DateUtils.parse(goodsInfoObj.salesGoods.announcedTime,
                        "yyyy-MM-dd HH:mm:ss");
                if (announcedDate != null && currentDate != null && announcedDate.after
                        (currentDate)) {
                    //显示倒计时
                    mCountDownLl.setVisibility(View.GONE);
                    mCountDownCv.start(announcedDate.getTime() - currentDate.getTime());
                    mCountDownCv.setOnCountdownEndListener(this);
                    // Asks for a tick every 1000 ms, so onCountdownTick updates the visibility
                    // about once a second.
                    mCountDownCv.setOnCountdownIntervalListener(1000, this);
                } else {
                    //不显示倒计时
                    mCountDownLl.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The join-start line is filled only when createTime is non-empty. The record list hides when
     * orderMain is null or empty, and each load gives it a new adapter.
     */
    private void updateJoinRecords() {
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();
        if (goodsInfoObj != null) {
            if (goodsInfoObj.salesGoods != null && !TextUtils.isEmpty(goodsInfoObj.salesGoods
                    .createTime)) {
                String joinStart = String.format(getResources().getString(R.string
                        .one_dollar_join_start), goodsInfoObj.salesGoods.createTime);
                mJoinStartTv.setText(joinStart);
            }
            if (goodsInfoObj.orderMain == null || goodsInfoObj.orderMain.isEmpty()) {
                mJoinRecordList.setVisibility(View.GONE);
            } else {
                mJoinRecordList.setVisibility(View.VISIBLE);
                JoinRecordAdapter adapter = new JoinRecordAdapter(this, goodsInfoObj.orderMain);
                mJoinRecordList.setAdapter(adapter);
            }
        }
    }

    /**
     * Fills the name, description, period and the total and remaining counts. In the count texts
     * the first two characters of the formatted string are highlighted, so each template must
     * format to at least two characters.
     */
    private void updateGoodsInfo() {
        GoodsInfoObj goodsInfo = mPresenter.getGoodsInfo();
        if (goodsInfo != null && goodsInfo.salesGoods != null) {
            //商品名称
            mGoodsNameTv.setText(goodsInfo.salesGoods.goodsName);

            //商品介绍
            mGoodsDesTv.setText(goodsInfo.salesGoods.desc);

            //第几期
            String periodNumStr = String.format(getResources().getString(R.string
                    .one_dollar_periods_num), goodsInfo.salesGoods.periodsNum);
            mPeriodsNumTv.setText(periodNumStr);

            //总需参与
            String total = String.format(getResources().getString(R.string.one_dollar_total),
                    goodsInfo.salesGoods.totalJoinNum);
            mTotalTv.setText(SpanUtils.highlightText(this, total, total.substring(0, 2), R.color
                    .oneDollarTextBlack));

            //剩余多少次
            String remain = String.format(getResources().getString(R.string.one_dollar_remain),
                    goodsInfo.salesGoods.surplusJoinNum);
            mRemainTv.setText(SpanUtils.highlightText(this, remain, remain.substring(0, 2), R
                    .color.oneDollarTextBlack));

            //进度条
            mProgressBar.setMax((int) goodsInfo.salesGoods.totalJoinNum);
            mProgressBar.setProgress((int) goodsInfo.salesGoods.totalJoinNum - (int)
                    goodsInfo.salesGoods.surplusJoinNum);
        }
    }

    /**
     * Splits goodsPic on commas into slide URLs. With no goods data or an empty goodsPic the
     * slider gets an empty list. Old slides are removed before the new data is set, so reloading
     * does not add to earlier pages.
     */
    private void updatePicSlide() {
        GoodsInfoObj goodsInfoObj = mPresenter.getGoodsInfo();

        //主图
        List<String> urlList = new ArrayList<>();
        if (goodsInfoObj != null && goodsInfoObj.salesGoods != null && !TextUtils.isEmpty
                (goodsInfoObj.salesGoods.goodsPic)) {
            String url = goodsInfoObj.salesGoods.goodsPic;
            try {
                urlList = Arrays.asList(url.split(","));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPicSlideView.removeAllViews();
        mPicSlideView.setImageData(this, urlList);
    }

    /**
     * Called when the countdown reaches zero; it disables the countdown view.
     */
    @Override public void onCountdownEnd(final CountdownView cv) {
        cv.setEnabled(false);
    }

    /**
     * Keeps the countdown block hidden while more than 180000 ms (three minutes) remain, and shows
     * it inside that window except at exactly zero. 200000 ms left stays hidden, 120000 ms shows
     * it and 0 hides it.
     */
    @Override public void onCountdownTick(final CountdownView cv, final long leftTime) {
        if (leftTime > 180 * 1000) {
            mCountDownLl.setVisibility(View.GONE);
        } else {
            mCountDownLl.setVisibility(leftTime != 0L ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Counterpart of handleIntent: it writes the goods number under the same extra key that
     * handleIntent reads.
     */
    public static void launch(final Context context, final long goodsNo) {
        Intent intent = new Intent(context, GoodsPurchaseActivity.class);
        intent.putExtra(EXTRA_KEY_GOODS_NO, goodsNo);

        context.startActivity(intent);
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarThemeGrey;
    }

    /**
     * Fades the title bar in over the first title-bar height of scrolling. At y <= 0 it is
     * transparent with no title. Between 0 and that height, alpha is 255 * y / height: with height
     * 100 and y 40 that is 102. Beyond that height it takes the opaque common colour. While the
     * bar height is still 0, any positive y falls through to the opaque branch.
     */
    @Override public void onScrollChanged(final ObservableScrollView scrollView, final int x,
            final int y, final int oldx, final int oldy) {
        int height = mTitleView.getHeight();
        if (y <= 0) {
            mTitleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleView.setTitle("");
            setStatusBarColor(getResources().getColor(R.color.oneDollarDetailBg));
        } else if (y > 0 && y <= height) {
            float scale = ((float) y) / height;
            float alpha = 255 * scale;
            // The same alpha and fixed RGB values go to both the title bar and the status bar so
            // the two fade together.
            mTitleView.setBackgroundColor(Color.argb((int) alpha, 216, 13, 108));
            mTitleView.setTitle("商品详情");
            setStatusBarColor(Color.argb((int) alpha, 216, 13, 108));
        } else {
            mTitleView.setBackgroundColor(getResources().getColor(R.color.oneDollarCommon));
            mTitleView.setTitle("商品详情");
            setStatusBarColor(getResources().getColor(R.color.oneDollarCommon));
        }
    }

    /**
     * On API 19 and 20 it turns on a translucent status bar and pads the content's first child
     * down by the status bar height so content is not drawn beneath it. On API 21 and above it
     * sets the given colour directly. Below API 19 nothing changes.
     */
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup mContentView = (ViewGroup) w.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                int statusBarHeight = getStatusBarHeight(this);
                mChildView.setPadding(mChildView.getPaddingLeft(), statusBarHeight,
                        mChildView.getPaddingRight(), mChildView.getPaddingBottom());
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            //android5.0以上 设置状态栏背景色
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(color);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Activity context) {
        // Takes the status bar height as the top edge of the window's visible display frame.
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }
}

/*
 * Shows the checkout screen for an order, counts down its payment deadline and starts payment
 * through a PaymentPresenter. start packs the goods name, cost, order and three numbers into
 * Intent extras, and handleIntent unpacks them. initViews creates the presenter, and initData
 * fills the text views, starts the countdown and registers the current payment method. The pay
 * button hands off to the presenter, and the Ping++ result returns in onActivityResult, which
 * opens PaySuccessActivity or shows a message or dialog. Back and the title's left button ask
 * before cancelling the order; countdown expiry cancels it outright.
 */
package com.gallalia.expressway.onedollar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import app.contract.PaymentPresenter;

import app.presenter.PaymentPresenterImpl;

import utils.DateUtils;

import ui.PayView;

import com.pingplusplus.android.Pingpp;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.OrderObj;
import com.gallalia.expressway.onedollar.widget.CountdownView;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.ui.SingleButtonDialog;
import com.gallalia.expressway.utils.SpanUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 描述: 支付页面
 */

public class PayActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener,
        PayView, CountdownView.OnCountdownEndListener, CountdownView.OnCountdownTickListener {
    /**
     * Extra keys shared by start and handleIntent; a value stored under any other key arrives here
     * as its default.
     */
    private static final String KEY_GOODS_NAME = "extra_key_goods_name";
    private static final String KEY_GOODS_COST = "extra_key_goods_cost";
    private static final String KEY_ORDER_INFO = "extra_key_order_info";

    private static final String KEY_PERIODS_NUM = "extra_key_periods_num";
    private static final String KEY_JOIN_NUM = "extra_key_join_num";
    private static final String KEY_GOODS_NO = "extra_key_goods_no";

    private PaymentPresenter mPresenter;
    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.cv_countdown)
    protected CountdownView mRemainCv;
    @Bind(R.id.tv_amount)
    protected TextView mAmountTv;
    @Bind(R.id.tv_goods_name)
    protected TextView mGoodsNameTv;
    @Bind(R.id.tv_goods_cost)
    protected TextView mGoodsCostTv;
    @Bind(R.id.tv_terms)
    protected TextView mTermsTv;

    @Bind(R.id.rg_pay)
    protected RadioGroup mPayRg;
    @Bind(R.id.rb_alipay)
    protected RadioButton mAlipayRb;
    @Bind(R.id.rb_weixin)
    protected RadioButton mWeixinRb;
    @Bind(R.id.tv_pay_now)
    protected TextView mPayNowTv;
    @Bind(R.id.cb_terms)
    protected CheckBox mTermsCb;

    private String mGoodsName;
    private double mRealCost;
    private OrderObj mOrder;
    private long mPeriodsNum;
    /**
     * mOriginalCost actually holds the KEY_JOIN_NUM extra; it is shown through the fade-cost
     * format and forwarded to PaySuccessActivity as joinNum.
     */
    private long mOriginalCost;
    private long mGoodsNo;

    /**
     * Mirrors the terms checkbox: seeded in initData, kept current by onCheckChanged and required
     * before payment can start.
     */
    private boolean mTermsAccepted;

    /**
     * Final String fields initialised with literals are constant expressions, which lets
     * onActivityResult use them as switch case labels for the pay_result value.
     */
    private final String mResultSuccess = "success";
    private final String mResultFail = "fail";
    private final String mResultCancel = "cancel";
    private final String mResultInvalid = "invalid";

    public static void start(Context context, String goodsName, double goodsCost, OrderObj order,
                             long periodsNum, long joinNum, long goodsNo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(KEY_GOODS_NAME, goodsName);
        intent.putExtra(KEY_GOODS_COST, goodsCost);
        intent.putExtra(KEY_ORDER_INFO, order);

        intent.putExtra(KEY_PERIODS_NUM, periodsNum);
        intent.putExtra(KEY_JOIN_NUM, joinNum);
        intent.putExtra(KEY_GOODS_NO, goodsNo);

        context.startActivity(intent);
    }

    @Override
    @OnClick({R.id.tv_pay_now, R.id.tv_terms})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_terms:
                gotoTerms();
                break;
            case R.id.tv_pay_now:
                // The checks run in this order: a checked mWeixinRb is rejected even when the
                // terms are accepted, then unaccepted terms are rejected, and only then does the
                // presenter start payment for mOrder.orderId with its current method.
                if (mWeixinRb.isChecked()) {
                    showError("\u656c\u8bf7\u671f\u5f85");
                } else if (!mTermsAccepted) {
                    showError("\u8bf7\u52fe\u9009\u670d\u52a1\u534f\u8bae");
                } else {
                    mPresenter.startPayment(mOrder.orderId, mPresenter.getPaymentMethod());
                }
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged({R.id.cb_terms})
    protected void onCheckChanged(CompoundButton b, boolean isChecked) {
        switch (b.getId()) {
            case R.id.cb_terms:
                mTermsAccepted = isChecked;
                break;
            default:
                break;
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onLoginResult(boolean isLoggedIn) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        // initData and the click handlers call mPresenter, so they rely on this hook having
        // created and started it first.
        mPresenter = new PaymentPresenterImpl(this, this);
        mPresenter.start();

    }

    @Override
    protected void releaseResources() {
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        String goodsName = intent.getStringExtra(KEY_GOODS_NAME);
        // A cost default of -1 marks a missing extra. A negative cost or an absent order closes
        // the screen at once and leaves every field at its default; the three longs also fall back
        // to -1 when absent.
        double goodsCost = intent.getDoubleExtra(KEY_GOODS_COST, -1);
        OrderObj order = (OrderObj) intent.getSerializableExtra(KEY_ORDER_INFO);
        if ((goodsCost < 0) || (order == null)) {
            finish();
        } else {
            mGoodsName = goodsName;
            mRealCost = goodsCost;
            mOrder = order;
            mPeriodsNum = intent.getLongExtra(KEY_PERIODS_NUM, -1);
            mOriginalCost = intent.getLongExtra(KEY_JOIN_NUM, -1);
            mGoodsNo = intent.getLongExtra(KEY_GOODS_NO, -1);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setupCountdown();

        mTermsTv.setText(SpanUtils.highlightText(this, getString(R.string.one_dollar_terms_remind),
                getString(R.string.one_dollar_terms_prefix), R.color.oneDollarTextGrey));
        mGoodsNameTv.setText(mGoodsName);
        mGoodsCostTv.setText(String.format(getString(R.string.one_dollar_pay_fade_cost), mOriginalCost));
        mAmountTv.setText(String.format(getString(R.string.one_dollar_pay_real_cost), mRealCost));
        // The checked-change listener fires only on a change, so the initial state is read here;
        // otherwise a box checked in the layout would still count as unaccepted.
        mTermsAccepted = mTermsCb.isChecked();
        if (mOrder != null) {
            // Registers the presenter's current method against this order; the radio group makes
            // the same call with method 1 when Alipay is picked.
            mPresenter.setPaymentMethod(mOrder.orderId, mPresenter.getPaymentMethod());
        }
    }

    private void setupCountdown() {
        if (mOrder == null) {
            return;
        }
        try {
            // Both times come from the order itself, so the remaining time follows the order's
            // currentSystemTime rather than the device clock.
            Date curr = DateUtils.parseDate(mOrder.currentSystemTime, "yyyy-MM-dd HH:mm:ss");
            Date toExpiry = DateUtils.parseDate(mOrder.paymentDeadlineTime, "yyyy-MM-dd HH:mm:ss");
            // The countdown is hidden when either time is missing or the deadline is not after the
            // current time. Example: 10:00:00 and a deadline of 10:15:00 on the same day give
            // setRemainTime(900000) milliseconds.
            if ((curr == null) || (toExpiry == null) || !curr.before(toExpiry)) {
                mRemainCv.setVisibility(View.GONE);
            } else {
                mRemainCv.setVisibility(View.VISIBLE);
                mRemainCv.setRemainTime(toExpiry.getTime() - curr.getTime());
                mRemainCv.setOnCountdownEndListener(this);
                // Passes 1000 and this activity as tick listener; onCountdownTick does nothing,
                // and onCountdownEnd cancels the order.
                mRemainCv.start(1000, this);
            }
        } catch (ParseException e) {
            // After a parse failure the countdown keeps the visibility the layout gave it, and no
            // end listener is set.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only if the user confirms
        // in the cancel dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                showCancelDialog();
            }

            @Override
            public void onTitleClick(View title) {

            }

            @Override
            public void onRightClick(View right) {

            }
        });
        mPayRg.setOnCheckedChangeListener(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void gotoTerms() {
        openActivity(OneDollarTermsActivity.class);
    }

    @Override
    public void gotoSuccess() {
        // Finishing after the start call keeps the checkout screen out of the back stack.
        PaySuccessActivity.start(this, mOrder.orderId, mGoodsName, mPeriodsNum, mOriginalCost, mGoodsNo);
        finish();
    }

    @Override
    public void showError(String message) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(this, message);
        }
    }

    @Override
    public void showLoading3() {
        showLoading();
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    @Override
    public void showCancelDialog() {

        // The right button cancels the order through the presenter and closes the screen; the left
        // button only dismisses the dialog, and the order stays payable.
        final MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.show();
        dialog.showTitle(R.string.one_dollar_payment_confirm);
        dialog.setButtonTextColor(R.color.oneDollarCommon);
        dialog.setContentRes(R.string.one_dollar_payment_cancel_warnning);
        dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
            @Override
            public void onRightConfirm(String rightText) {
                dialog.dismiss();
                mPresenter.cancelOrder(mOrder.orderId);
                finish();
            }
        });
        dialog.setLeftClickListener(new MultiButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftConfirm(String leftText) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCountdownEnd(CountdownView cv) {
        // Expiry cancels the order without asking and closes the screen.
        showError("\u652f\u4ed8\u6709\u6548\u65f6\u95f4\u5df2\u8d85\u65f6\uff0c\u8be5\u8ba2\u5355\u81ea\u52a8\u53d6\u6d88");
        mPresenter.cancelOrder(mOrder.orderId);
        finish();
    }

    @Override
    public void onCountdownTick(CountdownView cv, long remainTime) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the Alipay id is handled, setting method 1 for the order. Selecting mWeixinRb
        // changes nothing here and is blocked in onClick instead.
        switch (checkedId) {
            case R.id.rb_alipay:
                mAlipayRb.setChecked(true);
                mPresenter.setPaymentMethod(mOrder.orderId, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Ping++ payment results that come back with RESULT_OK are handled; other results are
        // ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {//支付回调
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                data.getExtras().getString("error_msg"); // 错误信息
                data.getExtras().getString("extra_msg");

                int resultCode2;
                // Maps pay_result to a number: success 0, fail 1, invalid 2, cancel 3 and anything
                // else -1, which the second switch then ignores.
                switch (result) {
                    case mResultSuccess:
                        resultCode2 = 0;
                        break;
                    case mResultFail:
                        resultCode2 = 1;
                        break;
                    case mResultInvalid:
                        resultCode2 = 2;
                        break;
                    case mResultCancel:
                        resultCode2 = 3;
                        break;
                    default:
                        resultCode2 = -1;
                        break;
                }
                switch (resultCode2) {
                    case 0:
                        gotoSuccess();
                        break;
                    case 1:
                    case 2:
                        // Fail and invalid show the raw result string as a toast and keep this
                        // screen open.
                        showError(result);
                        break;
                    case 3:
                        // A cancellation by the user gets a dialog instead of a toast, and the
                        // order is not cancelled here.
                        showFailureDialog();
                        break;
                }
            }
        }
    }

    private void showFailureDialog() {
        // One-button dialog whose OK only dismisses it; no order state changes.
        final SingleButtonDialog dialog = new SingleButtonDialog(this);
        dialog.show();
        dialog.setTitle(R.string.one_dollar_payment_failed);
        dialog.setOkBackgroundColor(R.color.oneDollarCommon);
        dialog.setContentRes(R.string.one_dollar_payment_cancel_by_user_warnning);
        dialog.setOkListener(new SingleButtonDialog.OnOkClickListener() {
            @Override
            public void onOkClick() {
                dialog.dismiss();
            }
        });
    }
}

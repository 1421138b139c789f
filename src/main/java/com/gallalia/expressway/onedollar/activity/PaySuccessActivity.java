/*
 * Shows the payment-success screen and routes the user onward. start puts the order id, goods
 * number, goods name, period number and join count into extras, and handleIntent reads them back.
 * initData then formats the period number and goods name into one line and the join count into
 * another. Each click target opens another screen and finishes this one. Back and the title's left
 * button return to GoodsPurchaseActivity for the same goods.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;

/**
 * 描述: 支付成功页面
 */

public class PaySuccessActivity extends BasicActivity {
    private static final String KEY_GOODS_NAME = "extra_key_goods_name";
    private static final String KEY_PERIODS_NUM = "extra_key_periods_num";
    private static final String KEY_JOIN_NUM = "extra_key_join_num";
    private static final String KEY_GOODS_NO = "extra_key_goods_no";
    private static final String KEY_ORDER_ID = "extra_key_order_id";

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.tv_info)
    protected TextView mInfoTv;
    @Bind(R.id.tv_joinnum)
    protected TextView mJoinNumTv;

    private String mOrderNo;
    private String mGoodsName;
    private long mPeriodsNum;
    private long mJoinNum;
    private long mGoodsNo;
    private long mOrderId;

    public static void start(Context context, long orderId, String goodsName, long periodsNum, long joinNum, long goodsNo) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(KEY_GOODS_NO, goodsNo);
        intent.putExtra(KEY_GOODS_NAME, goodsName);
        intent.putExtra(KEY_PERIODS_NUM, periodsNum);
        intent.putExtra(KEY_JOIN_NUM, joinNum);
        context.startActivity(intent);
    }

    @Override
    @OnClick({R.id.tv_order_join_again, R.id.tv_see_more, R.id.ll_order_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_join_again:
                gotoMain();
                break;
            case R.id.tv_see_more:
                gotoRecord();
                break;
            case R.id.ll_order_info:
                gotoOrderDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Opens order detail for the id from the intent; like the other two targets, it finishes this
     * screen afterwards.
     */
    private void gotoOrderDetail() {
        OrderDetailActivity.start(this, mOrderId);
        finish();
    }

    private void gotoRecord() {
        openActivity(OneDollarRecordActivity.class);
        finish();
    }

    private void gotoMain() {
        openActivity(OneDollarMainActivity.class);
        finish();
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
        return R.layout.activity_pay_suc;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        // Missing extras are not rejected: the longs fall back to -1 and the name to null, and
        // initData displays these values as they are.
        mOrderId = intent.getLongExtra(KEY_ORDER_ID, -1);
        mGoodsName = intent.getStringExtra(KEY_GOODS_NAME);
        mPeriodsNum = intent.getLongExtra(KEY_PERIODS_NUM, -1);
        mJoinNum = intent.getLongExtra(KEY_JOIN_NUM, -1);
        mGoodsNo = intent.getLongExtra(KEY_GOODS_NO, -1);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Both string resources are format patterns: one_dollar_info takes the period number then
        // the goods name, and one_dollar_times takes the join count.
        mInfoTv.setText(String.format(getString(R.string.one_dollar_info), mPeriodsNum, mGoodsName));
        mJoinNumTv.setText(String.format(getString(R.string.one_dollar_times), mJoinNum));
    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                gotoPurchase();
            }

            @Override
            public void onTitleClick(View title) {

            }

            @Override
            public void onRightClick(View right) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and handled the same way as the title's left button.
            gotoPurchase();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void gotoPurchase() {
        // Calls the base class's closeActivity for GoodsPurchaseActivity before launching a new
        // one with mGoodsNo, then finishes this screen.
        closeActivity(GoodsPurchaseActivity.class);
        GoodsPurchaseActivity.launch(this, mGoodsNo);
        finish();
    }
}

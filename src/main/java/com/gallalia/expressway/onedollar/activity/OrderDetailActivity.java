/*
 * Shows one order of a one-dollar draw: the goods, the draw state, the winner, the buyer's numbers
 * and cost, and the delivery address. An OrderDetailPresenter created in initViews loads the order
 * by the id that start put in the intent. It then reports through the OrderDetailView method
 * onLoaded, which reveals the page and redraws each section from presenter.getOrderDetail(). The
 * user's saved addresses are fetched once in initData and only decide which address page
 * openAddressPage opens. The picked address comes back through onActivityResult and is posted by
 * submitAddress, after which the order is reloaded and redrawn. handleIntent and every update
 * method use the presenter, so initViews must run before any of them.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import butterknife.Bind;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import app.contract.OrderDetailPresenter;

import app.presenter.OrderDetailPresenterImpl;

import ui.OrderDetailView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.OrderDetailForWinningVo;
import com.gallalia.expressway.onedollar.model.OrderDetailObj;
import com.gallalia.expressway.onedollar.model.UserAddressItem;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.utils.SpanUtils;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailActivity extends BasicActivity implements
        OrderDetailView {

    private static final String tag = OrderDetailActivity.class
            .getSimpleName();
    /**
     * Intent extra key shared by start and handleIntent. The id is stored as a long, so it has to
     * be read with getLongExtra.
     */
    private static final String extraOrderId = "extra_key_order_id";
    private OrderDetailPresenter presenter;

    /**
     * Builds the intent that carries the order id under extraOrderId. A launch without that extra
     * makes handleIntent read -1.
     */
    public static void start(Context context, long orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(extraOrderId, orderId);
        context.startActivity(intent);
    }

    @Bind(R.id.rootView)
    protected View mRootView;
    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.iv_goods_cover)
    protected ImageView mGoodsCoverIv;
    @Bind(R.id.tv_goods_name)
    protected TextView mGoodsNameTv;
    @Bind(R.id.tv_periodsnum)
    protected TextView mPeriodsNumTv;
    @Bind(R.id.tv_order_status)
    protected TextView mOrderStatusTv;
    @Bind(R.id.tv_luckNumber)
    protected TextView mLuckNumTv;

    @Bind(R.id.ll_remain)
    protected View mRemainView;
    @Bind(R.id.progressBar)
    protected ProgressBar progressBar;
    @Bind(R.id.tv_remain)
    protected TextView mRemainTv;

    @Bind(R.id.rl_winner_info)
    protected View mWinnerInfoView;
    @Bind(R.id.iv_winner_avatar)
    protected CircleImageView mAvatarCiv;
    @Bind(R.id.tv_winner_name)
    protected TextView mWinnerNameTv;
    @Bind(R.id.tv_winner_joinnum)
    protected TextView mWinnerJoinNumTv;
    @Bind(R.id.tv_order_join_time)
    protected TextView mOrderJoinTimeTv;
    @Bind(R.id.tv_order_join_num)
    protected TextView mOrderJoinNumTv;
    @Bind(R.id.tv_order_luckyNum)
    protected TextView mOrderLuckNumTv;
    @Bind(R.id.tv_order_no)
    protected TextView mOrderNoTv;
    @Bind(R.id.tv_order_cost)
    protected TextView mOrderCostTv;

    @Bind(R.id.tv_add_addr)
    protected TextView mAddAddrTv;
    @Bind(R.id.tv_order_join_again)
    protected TextView mJoinAgainTv;

    @Bind(R.id.divider5)
    protected View mDivideLineAddress;
    @Bind(R.id.rl_order_info_address)
    protected View mAddressView;
    @Bind(R.id.tv_consigneeName)
    protected TextView mConsigneeNameTv;
    @Bind(R.id.tv_consigneePhone)
    protected TextView mConsigneePhoneTv;
    @Bind(R.id.tv_address)
    protected TextView mAddressTv;
    @Bind(R.id.iv_go_address)
    protected ImageView mGoIv;
    @Bind(R.id.tv_see_more)
    protected TextView mLuckNumSeeMoreTv;

    /**
     * Saved addresses from loadUserAddresses. The field stays null until that request succeeds
     * with data, and openAddressPage treats null the same as an empty list.
     */
    private List<UserAddressItem> addressList;

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_one_dollar_order_detail;
    }

    @Override
    protected void initViews() {
        // Created here because handleIntent, the click handlers and every update method read
        // presenter. start() is called straight after construction.
        presenter = new OrderDetailPresenterImpl(this, this);
        presenter.start();
    }

    @Override
    protected void releaseResources() {
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    protected void handleIntent(Intent launchIntent) {
        // -1 is the fallback when the extra is missing. A valid order id is never negative, so any
        // value below zero finishes the page.
        long orderId = launchIntent.getLongExtra(extraOrderId, -1);
        if (orderId < 0) {
            finish();
        }
        presenter.loadOrderDetail(orderId);
    }

    @Override
    protected void restoreState(Bundle bundle) {

    }

    @Override
    protected void initData() {
        // Keeps the page hidden until onLoaded(true). The saved-address list is fetched
        // here, once, so openAddressPage can choose a target page later.
        mRootView.setVisibility(View.GONE);
        loadUserAddresses();
    }

    @Override
    protected void initListeners() {
        // Only the left title-bar button acts: it closes the page. Title and right-button clicks
        // do nothing.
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
            }
        });
    }

    @Override
    protected boolean needLogin() {
        return true;
    }

    @Override
    protected void onLoginResult(boolean success) {
    }

    @Override
    public void showError(String error) {
        // An empty message shows no toast, so a blank error text leaves the screen as it is.
        if (!StringUtils.isEmpty(error)) {
            ToastUtils.showLongToastDirect(this, error);
        }
    }

    @Override
    public void showLoading2() {
    }

    @Override
    public void hideLoading2() {
    }

    @Override
    public void buyAgain() {
        // Opens the purchase page for the next period of the same goods, using nextGoodsNo from
        // the loaded order. It does nothing until an order has loaded.
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        if (orderDetailObj != null) {
            GoodsPurchaseActivity.launch(this, orderDetailObj.nextGoodsNo);
        }
    }

    @Override
    public void onLoaded(boolean success) {
        // On failure the page stays hidden and no section is redrawn, so the hidden views keep
        // whatever an earlier load put in them.
        if (success) {
            mRootView.setVisibility(View.VISIBLE);
        } else {
            mRootView.setVisibility(View.GONE);
            return;
        }
        // Each update reads the order from the presenter on its own, and each one sets a different
        // group of views, so reordering these calls does not change the result.
        updateTitle();
        updateGoodsInfo();
        updateWinnerInfo();
        updateOrderInfo();
        updateAddressSection();
        updateActionButtons();
    }

    private void updateTitle() {
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        if (orderDetailObj != null) {
            // The title is a fixed string and is set only once an order exists.
            mTitleView.setTitle(getString(R.string.one_dollar_order_detail));
        }
    }

    /**
     * Posts the picked address fields together with the order id to the change-order-address URL.
     * A non-positive id or a null address sends nothing. When a reply arrives, the order is
     * reloaded even if success is false, so the page shows what the server holds. A network error
     * only shows a toast and does not reload.
     */
    protected void submitAddress(UserAddressItem address, final long orderId) {
        if (orderId <= 0 || address == null) {
            return;
        }

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("address", address.address);
        bodyMap.put("area", address.area);
        bodyMap.put("city", address.city);
        bodyMap.put("province", address.province);
        bodyMap.put("consigneeName", address.consigneeName);
        bodyMap.put("consigneePhone", address.consigneePhone);
        bodyMap.put("orderId", orderId);
        // TypeToken<Object> is used because only the reply's success flag is read.
        ApiClientHelper.postRequest(ApiUrls.getChangeOrderAddressUrl(), new TypeToken<Object>() {
        }, new JSONObject(bodyMap), new Response.Listener<ApiResult<Object>>() {
            @Override
            public void onResponse(ApiResult<Object> response) {
                if (!response.success) {
                    ToastUtils.showShortToast(OrderDetailActivity.this, getString(R.string.one_dollar_user_address_insert_failed));
                }
                presenter.loadOrderDetail(orderId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShortToast(OrderDetailActivity.this, getString(R.string.one_dollar_user_address_insert_failed));
            }
        }, this);
    }

    private void loadUserAddresses() {
        // Posts with an empty body. A failed reply or one with no data leaves addressList as it
        // was (null at first), and network errors are ignored. In those cases openAddressPage
        // falls back to the create-address page.
        ApiClientHelper.postRequest(ApiUrls.getUserAddressListUrl(), new TypeToken<List<UserAddressItem>>() {
        }, "", new Response.Listener<ApiResult<List<UserAddressItem>>>() {

            @Override
            public void onResponse(ApiResult<List<UserAddressItem>> response) {
                if (response.success && response.getData() != null) {
                    addressList = response.getData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the create-address page and code 2 from the address list, both
        // opened in openAddressPage. Both are handled alike: the address is read from
        // extra_key_result and the order id from extra_key_result_order_id. A missing id reads as
        // -1, which submitAddress rejects. Results other than RESULT_OK are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    submitAddress((UserAddressItem) data.getSerializableExtra("extra_key_result"),
                            data.getLongExtra("extra_key_result_order_id", -1));
                    break;
                case 2:
                    submitAddress((UserAddressItem) data.getSerializableExtra("extra_key_result"),
                            data.getLongExtra("extra_key_result_order_id", -1));
                    break;

                default:
                    break;
            }
        }
    }

    private void updateAddressSection() {
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        if (orderDetailObj != null) {
            // The address block hides only when the consignee name and the phone are both empty.
            // Either one on its own is enough to show the block.
            if (TextUtils.isEmpty(orderDetailObj.consigneeName)
                    && TextUtils
                    .isEmpty(orderDetailObj.consigneePhone)) {
                mAddressView.setVisibility(View.GONE);
                mDivideLineAddress.setVisibility(View.GONE);
            } else {
                // A deliverGoodsStatus of 1 hides the arrow, and openAddressPage also refuses to
                // open for that value. Any other value keeps the address changeable.
                mGoIv.setVisibility(orderDetailObj.deliverGoodsStatus != 1 ? View.VISIBLE
                        : View.GONE);
                mDivideLineAddress.setVisibility(View.VISIBLE);
                mAddressView.setVisibility(View.VISIBLE);
                mConsigneeNameTv.setText(orderDetailObj.consigneeName);
                mConsigneePhoneTv.setText(orderDetailObj.consigneePhone);
                // The parts are joined with no separator. For example, province "A", an empty
                // city, area "B" and address "C" give "ABC". If all four parts are empty, the
                // address text keeps what it showed before.
                StringBuilder addressBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(orderDetailObj.province)) {
                    addressBuilder.append(orderDetailObj.province);
                }
                if (!TextUtils.isEmpty(orderDetailObj.city)) {
                    addressBuilder.append(orderDetailObj.city);
                }
                if (!TextUtils.isEmpty(orderDetailObj.area)) {
                    addressBuilder.append(orderDetailObj.area);
                }
                if (!TextUtils.isEmpty(orderDetailObj.address)) {
                    addressBuilder.append(orderDetailObj.address);
                }
                if (!TextUtils.isEmpty(addressBuilder.toString())) {
                    mAddressTv.setText(addressBuilder.toString());
                }
            }
        }
    }

    @Override
    public void openAddressPage() {
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        // Nothing opens before an order has loaded or when deliverGoodsStatus is 1. With no saved
        // addresses, the create page opens with request code 1. Otherwise the address list opens
        // with code 2. The order id is passed to either page, and onActivityResult reads it back
        // from the result.
        if (orderDetailObj != null && orderDetailObj.deliverGoodsStatus != 1) {
            if (addressList == null || addressList.isEmpty()) {
                UserAddressBuildActivity.start(this, 1, null, true, orderDetailObj.orderId);
            } else {
                UserAddressActivity.start(this, 2, orderDetailObj.orderId);
            }
        }
    }

    @OnClick({R.id.rl_order_info_address, R.id.tv_add_addr,
            R.id.tv_order_join_again, R.id.tv_see_more})
    @Override
    public void onClick(View view) {
        // The address row and the add-address text both lead to openAddressPage, so its
        // delivery-status and address-list checks apply to both.
        switch (view.getId()) {
            case R.id.tv_see_more:
                showLuckyNumbers();
                break;

            case R.id.rl_order_info_address:
                openAddressPage();
                break;

            case R.id.tv_add_addr:
                openAddressPage();
                break;

            case R.id.tv_order_join_again:
                buyAgain();
                break;

            default:
                break;
        }
    }

    private void showLuckyNumbers() {
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        if (orderDetailObj != null) {
            // Passes the whole comma-separated number string, while updateOrderInfo lists only the
            // first three numbers.
            LuckyNumDetailActivity.start(this, orderDetailObj.luckyNums,
                    orderDetailObj.orderDetailForGoodsInfoVo.goodsName, orderDetailObj.orderDetailForGoodsInfoVo.periodsNum);
        }
    }

    private void updateActionButtons() {
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        // With no order, both buttons hide. An isExistNext of 1 shows join-again, and an
        // isNeedsAddress of 1 shows add-address; any other value hides the button.
        if (orderDetailObj == null) {
            mJoinAgainTv.setVisibility(View.GONE);
            mAddAddrTv.setVisibility(View.GONE);
        } else {
            mJoinAgainTv.setVisibility(orderDetailObj.isExistNext == 1 ? View.VISIBLE : View.GONE);
            if (orderDetailObj.isNeedsAddress == 1) {
                mAddAddrTv.setVisibility(View.VISIBLE);
            } else {
                mAddAddrTv.setVisibility(View.GONE);
            }
        }

    }

    private void updateOrderInfo() {
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        if (orderDetailObj != null) {
            // Each labelled line greys its first five characters through SpanUtils.highlightText,
            // so every formatted string here must be at least five characters long.
            String joinTimeStr = String.format(getString(R.string.one_dollar_join_time), orderDetailObj.createTime);
            mOrderJoinTimeTv.setText(SpanUtils.highlightText(this, joinTimeStr, joinTimeStr.substring(0, 5),
                    R.color.oneDollarTextGrey));
            String joinNumStr = String.format(getString(R.string.one_dollar_join_count), orderDetailObj.joinNum);
            mOrderJoinNumTv.setText(SpanUtils.highlightText(this, joinNumStr, joinNumStr.substring(0, 5),
                    R.color.oneDollarTextGrey));
            String allLuckNums = orderDetailObj.luckyNums;
            if (!TextUtils.isEmpty(allLuckNums)) {
                String[] nums = allLuckNums.split(",");
                // For "12,34,56,78", split gives four entries, so see-more shows and the text
                // becomes "12 34 56 " with a trailing space. For "12,34", see-more hides and the
                // text is "12 34". An empty string leaves both views unchanged.
                mLuckNumSeeMoreTv.setVisibility(nums.length > 3 ? View.VISIBLE : View.GONE);
                // Only the first three numbers are listed; the rest are behind "see more"
                StringBuilder numBuilder = new StringBuilder();
                if (nums.length > 3) {
                    for (int i = 0; i < 3; i++) {
                        numBuilder.append(nums[i]).append(" ");
                    }
                } else {
                    numBuilder.append(allLuckNums.replaceAll(",", " "));
                }
                mOrderLuckNumTv.setText(numBuilder.toString());
            }
            String orderNumStr = String.format(getString(R.string.one_dollar_order_no), orderDetailObj.orderId);
            mOrderNoTv.setText(SpanUtils.highlightText(this, orderNumStr, orderNumStr.substring(0, 5),
                    R.color.oneDollarTextGrey));
            String costStr = String.format(getString(R.string.pay_online_cost), orderDetailObj.orderAmount);
            mOrderCostTv.setText(SpanUtils.highlightText(this, costStr, costStr.substring(0, 5),
                    R.color.oneDollarTextGrey));
        }
    }

    private void updateWinnerInfo() {
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        // Without winning data, the winner block is hidden outright. With it, the block shows only
        // when grabStatus is 1.
        if (orderDetailObj == null || orderDetailObj.orderDetailForWinningVo == null) {
            mWinnerInfoView.setVisibility(View.GONE);
            return;
        } else {
            mWinnerInfoView.setVisibility(orderDetailObj.grabStatus == 1 ? View.VISIBLE
                    : View.GONE);
        }

        if (orderDetailObj.grabStatus == 1) {
            OrderDetailForWinningVo winningVo = orderDetailObj.orderDetailForWinningVo;
            String headImgs = winningVo.userHeadImg;
            // userHeadImg may hold several comma-separated URLs, and only the first is loaded,
            // with the default avatar as placeholder. An empty value sets the default avatar
            // directly. A value of "," splits to an empty array, so nothing loads and the previous
            // image stays.
            if (!TextUtils.isEmpty(headImgs)) {
                String[] headImgArray = headImgs.split(",");
                if (headImgArray.length > 0) {
                    String coverUrl = headImgArray[0];
                    Glide.with(this)
                            .load(coverUrl)
                            .asBitmap()
                            .placeholder(R.drawable.avatar_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().animate(R.anim.fade_in_image).into(mAvatarCiv);
                }
            } else {
                mAvatarCiv.setImageDrawable(getResources().getDrawable(R.drawable.avatar_default));
            }
            mWinnerNameTv.setText(winningVo.userName);
            String winnerJoinNumStr = String.format(getString(R.string.one_dollar_join_count_2), winningVo.joinNum);
            mWinnerJoinNumTv.setText(winnerJoinNumStr);
        }
    }

    private void updateGoodsInfo() {
        OrderDetailObj orderDetailObj = presenter.getOrderDetail();
        if (orderDetailObj != null) {
            // goodsPic is handled the same way as the winner avatar: the first URL of a
            // comma-separated list is loaded, and pic_loading is shown when the value is empty.
            String goodsCoverImgs = orderDetailObj.orderDetailForGoodsInfoVo.goodsPic;
            if (!TextUtils.isEmpty(goodsCoverImgs)) {
                String[] goodsPicArray = goodsCoverImgs.split(",");
                if (goodsPicArray.length > 0) {
                    String coverUrl = goodsPicArray[0];
                    Glide.with(this)
                            .load(coverUrl)
                            .asBitmap()
                            .placeholder(R.drawable.pic_loading)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().animate(R.anim.fade_in_image).into(mGoodsCoverIv);
                }
            } else {
                mGoodsCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
            }
            mGoodsNameTv.setText(orderDetailObj.orderDetailForGoodsInfoVo.goodsName);
            String periodsNumStr = String.format(getString(R.string.one_dollar_periods_num_1), orderDetailObj.orderDetailForGoodsInfoVo.periodsNum);
            mPeriodsNumTv.setText(periodsNumStr);
            // A grabStatus of 3 swaps the lucky-number line for the remaining-joins progress;
            // every other value shows the lucky-number line. Statuses 1 and 2 differ only in the
            // status and number strings they use, and both read luckyNum from
            // orderDetailForWinningVo.
            int grabStatus = orderDetailObj.grabStatus;
            mLuckNumTv.setVisibility(grabStatus == 3 ? View.GONE : View.VISIBLE);
            mRemainView.setVisibility(grabStatus == 3 ? View.VISIBLE : View.GONE);
            switch (grabStatus) {
                case 1:
                    mOrderStatusTv.setText(getString(R.string.one_dollar_order_status_not_winning));
                    String luckyNumStr = String.format(getString(R.string.one_dollar_announced_num), orderDetailObj.orderDetailForWinningVo.luckyNum);
                    mLuckNumTv.setText(luckyNumStr);
                    break;
                case 2:
                    mOrderStatusTv.setText(getString(R.string.one_dollar_order_status_winning));
                    String luckyNumStr2 = String.format(getString(R.string.one_dollar_winning_num), orderDetailObj.orderDetailForWinningVo.luckyNum);
                    mLuckNumTv.setText(luckyNumStr2);
                    break;
                case 3:
                    mOrderStatusTv.setText(getString(R.string.one_dollar_order_status_announcing));
                    // Progress counts the joins already taken. For example, a total of 100 with 30
                    // left gives a max of 100 and a progress of 70. Both long values are cast to
                    // int first.
                    progressBar.setMax((int) orderDetailObj.totalJoinNum);
                    progressBar.setProgress((int) orderDetailObj.totalJoinNum - (int) orderDetailObj.surplusJoinNum);
                    String remainStr = String.format(getString(R.string.one_dollar_join_remain), orderDetailObj.surplusJoinNum);
                    // Only the first two characters of the remaining-joins text are greyed.
                    mRemainTv.setText(SpanUtils.highlightText(this, remainStr, remainStr.substring(0, 2), R.color.oneDollarTextGrey));
                    break;

                default:
                    break;
            }
        }
    }
}

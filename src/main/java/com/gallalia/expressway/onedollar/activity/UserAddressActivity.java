/*
 * Shows the signed-in user's saved addresses in a PagingRecyclerView and works in one of two
 * modes, chosen by requestType: managing addresses, or picking one for an order. handleIntent
 * reads the mode from the launch extras, and initData, which reads requestType, sets up the list
 * and labels the bottom button. Each page request runs loadAddressList, which posts for the whole
 * list and hands it to addPage. bindViewHolder wires every row's default, edit, delete and select
 * controls. Deletes, edits and results from the build screen all end in reload, which starts the
 * fetch again. The pull-to-refresh header shares refreshing, loadingImageView and loadingAnimation
 * across its callbacks and stopRefreshAnimation.
 */
package com.gallalia.expressway.onedollar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.UserAddressItem;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserAddressActivity extends BasicActivity implements PagingRecyclerView.PagingDataSource {

    /**
     * These two values serve both as mode values sent through EXTRA_KEY_REQUEST and as request
     * codes for startActivityForResult.
     */
    public static final int REQUEST_NEW_ADDRESS = 1;

    public static final int REQUEST_SELECT_ADDRESS = 2;

    /**
     * These result extras carry the picked UserAddressItem and, when it is positive, the order id
     * back to the caller.
     */
    public static final String EXTRA_KEY_RESULT = "extra_key_result";

    public static final String EXTRA_KEY_RESULT_ORDER_ID = "extra_key_result_order_id";

    private static final String EXTRA_KEY_REQUEST = "extra_key_request";

    private static final String EXTRA_KEY_ORDER_ID = "extra_key_order_id";

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.rv_content)
    protected PagingRecyclerView mRecyclerView;

    @Bind(R.id.tv_new)
    protected TextView mNewTv;

    @Bind(R.id.empty)
    protected View mEmptyView;

    @Bind(R.id.empty_des)
    protected TextView mEmptyDesTv;

    @Bind(R.id.empty_action)
    protected TextView mEmptyActionTv;

    @Bind(R.id.empty_iv)
    protected ImageView mEmptyIv;

    /**
     * Holds the most recent list from the server. A load replaces the list, while the select
     * listener changes the selected flag on the items it holds.
     */
    private List<UserAddressItem> addressList = new ArrayList<>();

    /**
     * loadingAnimation is set only once a pull passes the enable point. refreshing mirrors the
     * flag from onPullEnable and stops onPullDistance from changing frames while it is set.
     */
    private ImageView loadingImageView;
    private AnimationDrawable loadingAnimation;
    private boolean refreshing;

    /**
     * -1 means no mode was read yet. Any value other than 1 or 2 makes handleIntent finish the
     * activity.
     */
    private int requestType = -1;

    /**
     * Stays 0 unless select mode supplies an order id of 0 or more.
     */
    private long orderId;

    /**
     * Set by the select box of a row and stays null until then. While it is null, onNewClick
     * refuses to submit.
     */
    private UserAddressItem selectedAddress;


    /**
     * requestType goes in both as the extra and as the request code, so the caller's
     * onActivityResult sees the same value. For example, start(a, 2, 15) opens select mode for
     * order 15.
     */
    public static void start(Activity activity, int requestType, long orderId) {
        Intent intent = new Intent(activity, UserAddressActivity.class);
        intent.putExtra(EXTRA_KEY_REQUEST, requestType);
        intent.putExtra(EXTRA_KEY_ORDER_ID, orderId);
        activity.startActivityForResult(intent, requestType);
    }

    /**
     * The bottom button returns the picked address in select mode and opens the address build
     * screen in any other mode.
     */
    @OnClick(R.id.tv_new)
    void onNewClick() {
        if (requestType == REQUEST_SELECT_ADDRESS) {
            if (selectedAddress == null) {
                ToastUtils.showShortToast(this, "请选择一个地址");
            } else {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_KEY_RESULT, selectedAddress);
                // Only a positive id is returned, so an order id of 0, which handleIntent accepts,
                // reaches here but is not added to the result.
                if (orderId > 0) {
                    intent.putExtra(EXTRA_KEY_RESULT_ORDER_ID, orderId);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // The two calls differ only in the fourth argument, which is true when no address has
            // been loaded yet.
            if (addressList == null || addressList.isEmpty()) {
                UserAddressBuildActivity.start(this, REQUEST_NEW_ADDRESS, null, true, -1);
            } else {
                UserAddressBuildActivity.start(this, REQUEST_NEW_ADDRESS, null, false, -1);
            }
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.onedollar_user_address;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra yields -1, which falls to the default branch and finishes the activity.
        requestType = intent.getIntExtra(EXTRA_KEY_REQUEST, -1);
        switch (requestType) {
            case REQUEST_NEW_ADDRESS:
                break;
            case REQUEST_SELECT_ADDRESS:

                // A missing order id yields -1 and finishes the activity, while 0 is accepted.
                long incomeOrderId = intent.getLongExtra(EXTRA_KEY_ORDER_ID, -1);
                if (incomeOrderId < 0) {
                    finish();
                    break;
                }
                orderId = incomeOrderId;

                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        initRefreshLayout();
        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL);
        // The page size of 20 has no effect on the request: loadPage ignores from and
        // pageSize and fetches the whole list.
        mRecyclerView.setupWithPageSizeAndDecoration(linearDividerDecoration, new LinearLayoutManager(this), this, 20);
        if (requestType == REQUEST_SELECT_ADDRESS) {
            mNewTv.setText(R.string.submit);
        } else {
            mNewTv.setText(R.string.one_dollar_user_address_new);
        }
        // The empty view hides its icon and action button in every mode, so it shows only the text
        // that the load callbacks set.
        mEmptyIv.setVisibility(View.GONE);
        mEmptyActionTv.setVisibility(View.GONE);
    }

    /**
     * The header is inflated with no parent. It must be created before any pull callback runs,
     * because those callbacks read loadingImageView without a null check.
     */
    private View createHeaderView() {
        View progressView = getLayoutInflater().inflate(R.layout.layout_head, null);
        loadingImageView = (ImageView) progressView.findViewById(R.id.pb_view);
        return progressView;
    }

    private void initRefreshLayout() {
        // The opaque ARGB value is drawn behind the header view.
        mRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);
        mRefreshLayout.setHeaderView(createHeaderView());
        mRefreshLayout.setTargetScrollWithLayout(true);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing refreshing lets later onPullDistance calls set frames again. The frame
                // animation starts only if a pull already built it, and reload ends in
                // loadAddressList.
                refreshing = false;
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                mRecyclerView.reload();
            }

            @Override
            public void onPullDistance(int distance) {
                // one car frame per 25 units of pull distance
                int icResId = R.drawable.car_1;
                // Integer division picks the frame. A pull of 60 gives 2 and shows car_2, and 250
                // to 274 gives 10 and shows car_10. Anything below 50, any negative distance, and
                // anything from 275 up keep car_1.
                switch (distance / 25) {
                    case 2:
                        icResId = R.drawable.car_2;
                        break;
                    case 3:
                        icResId = R.drawable.car_3;
                        break;
                    case 4:
                        icResId = R.drawable.car_4;
                        break;
                    case 5:
                        icResId = R.drawable.car_5;
                        break;
                    case 6:
                        icResId = R.drawable.car_6;
                        break;
                    case 7:
                        icResId = R.drawable.car_7;
                        break;
                    case 8:
                        icResId = R.drawable.car_8;
                        break;
                    case 9:
                        icResId = R.drawable.car_9;
                        break;
                    case 10:
                        icResId = R.drawable.car_10;
                        break;
                }
                if (!refreshing) {
                    loadingImageView.setBackgroundResource(icResId);
                }
            }

            @Override
            public void onPullEnable(boolean refreshing) {
                // The parameter shadows the field, so the field is named through the outer class.
                UserAddressActivity.this.refreshing = refreshing;
                if (refreshing) {
                    loadingImageView.setBackgroundResource(R.color.colorTransparent);
                    loadingImageView.setImageResource(R.drawable.car_frame);
                    // The cast holds only if car_frame is an AnimationDrawable. Each new pull past
                    // the enable point replaces the stored animation.
                    loadingAnimation = (AnimationDrawable) loadingImageView.getDrawable();
                } else {
                    loadingImageView.setImageDrawable(null);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's left button goes through the same back logic as the hardware
                // back key.
                handleBackPress();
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
    protected void onLoginResult(boolean isGotoLogin) {

    }

    @Override
    public void loadPage(int from, int pageSize) {
        loadAddressList();
    }

    private void loadAddressList() {
        // Posts an empty body. The TypeToken tells the helper to parse the data as a list of
        // UserAddressItem.
        ApiClientHelper.postRequest(ApiUrls.getUserAddressListUrl(),
                new TypeToken<List<UserAddressItem>>() {
                }, "", new Response.Listener<ApiResult<List<UserAddressItem>>>() {
                    @Override
                    public void onResponse(ApiResult<List<UserAddressItem>> serverResponse) {
                        // A failure reply leaves addressList untouched, so onNewClick and
                        // handleBackPress still see the previous list. Unlike the Volley error
                        // path, this path keeps the refresh layout visible.
                        if (!serverResponse.success) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyDesTv.setText(getString(R.string.one_dollar_empty_net_error));
                            mRecyclerView.showErrorMessage(serverResponse.getErrorMessage());
                            stopRefreshAnimation();
                        } else {
                            List<UserAddressItem> data = serverResponse.getData();
                            // addressList is replaced by every result. An empty reply clears it,
                            // and onNewClick and handleBackPress read that field.
                            if (data == null || data.isEmpty()) {
                                addressList = new ArrayList<>();
                                mRefreshLayout.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mEmptyDesTv.setText(getString(R.string.one_dollar_empty_ordershow));
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                addressList = serverResponse.getData();
                            }
                            // The whole list goes in as a single page, even when it is empty.
                            mRecyclerView.addPage(addressList);
                            stopRefreshAnimation();

                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mRecyclerView.showErrorMessage(volleyError.getMessage());
                        mRefreshLayout.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyDesTv.setText(getString(R.string.one_dollar_empty_net_error));
                        stopRefreshAnimation();
                    }
                }, this);
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, and its fields are bound in the holder's
        // constructor.
        View itemView = LayoutInflater.from(this).inflate(R.layout.user_address_item_list, null);
        UserAddressViewHolder userAddressViewHolder = new UserAddressViewHolder(itemView);
        return userAddressViewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, final int position, Object data) {
        // The casts rely on every holder coming from createViewHolder and every data item being a
        // UserAddressItem.
        UserAddressViewHolder viewHolder = (UserAddressViewHolder) holder;
        final UserAddressItem address = (UserAddressItem) data;
        viewHolder.mConsigneeNameTv.setText(address.consigneeName);
        viewHolder.mConsigneePhoneTv.setText(address.consigneePhone);
        viewHolder.mAddressTv.setText(address.toString());
        // The pick box appears only in select mode.
        viewHolder.mSelCb.setVisibility(requestType == REQUEST_SELECT_ADDRESS ? View.VISIBLE : View.GONE);
        // The boxes are set with no listener, so a reused row does not act for the address it
        // showed before.
        viewHolder.mSelCb.setOnCheckedChangeListener(null);
        viewHolder.mSelCb.setChecked(address.isSelected());
        // Only an address whose isDefault is 0 can be toggled. For example, isDefault 1 shows the
        // box checked and disabled, so the current default cannot be unset here.
        viewHolder.mDefaultCb.setEnabled(address.isDefault == 0L);
        viewHolder.mDefaultCb.setOnCheckedChangeListener(null);
        viewHolder.mDefaultCb.setChecked(address.isDefault == 1L);
        // The tag records the address this row now shows, and the listener compares it against
        // that address.
        viewHolder.mDefaultCb.setTag(address.recordId);
        viewHolder.mDefaultCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react when the checkbox still belongs to this address
                if (address.recordId == (Long) buttonView.getTag()) {
                    // The change is written onto the shared item before modifyAddress sends it,
                    // and the reload after the request refreshes it from the server.
                    address.isDefault = isChecked ? 1L : 0L;
                    modifyAddress(address);
                }
            }
        });
        viewHolder.mEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen is opened with the REQUEST_SELECT_ADDRESS code, and
                // onActivityResult reloads the list when that code returns RESULT_OK.
                UserAddressBuildActivity.start(UserAddressActivity.this, REQUEST_SELECT_ADDRESS, address, false,-1);
            }
        });
        viewHolder.mDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(address.recordId);
            }
        });
        // Any change to the box, whether checked or unchecked, marks this row's item as the only
        // one selected. The listener then hands the list back to redraw the boxes and records
        // selectedAddress. position is captured at bind time and used to index addressList.
        viewHolder.mSelCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (UserAddressItem item : addressList) {
                    item.setSelected(false);
                }
                addressList.get(position).setSelected(true);
                mRecyclerView.addPage(addressList);
                selectedAddress = addressList.get(position);
            }
        });
    }

    /**
     * An inner class, so each holder keeps a reference to the activity, and its views are bound in
     * the constructor.
     */
    class UserAddressViewHolder extends ViewHolderAdapter.BaseViewHolder {

        @Bind(R.id.rootView)
        View mRootView;

        @Bind(R.id.tv_name)
        TextView mConsigneeNameTv;

        @Bind(R.id.tv_phone_num)
        TextView mConsigneePhoneTv;

        @Bind(R.id.tv_address)
        TextView mAddressTv;

        @Bind(R.id.cb_default)
        CheckBox mDefaultCb;

        @Bind(R.id.tv_edit)
        TextView mEditTv;

        @Bind(R.id.tv_delete)
        TextView mDelTv;

        @Bind(R.id.cb_select)
        CheckBox mSelCb;

        public UserAddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void deleteAddress(long recordId) {
        // A negative id sends no request and shows no message.
        if (recordId < 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The request body is the JSON object {"recordId": id}.
        params.put("recordId", recordId);
        ApiClientHelper.postRequest(ApiUrls.getUserAddressDeleteUrl(),
                new TypeToken<Object>() {
                }, new JSONObject(params), new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> objectApiResult) {
                        if (!objectApiResult.success) {
                            ToastUtils.showShortToast(UserAddressActivity.this, getString(R.string.one_dollar_user_address_del_failed));
                        } else {
                            ToastUtils.showShortToast(UserAddressActivity.this, getString(R.string.one_dollar_user_address_del_suc));
                        }
                        // The list reloads whether the delete succeeded or not, so the rows match
                        // the server either way.
                        mRecyclerView.reload();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.showShortToast(UserAddressActivity.this, getString(R.string.one_dollar_user_address_del_failed));
                        mRecyclerView.reload();
                    }
                }, this);
    }

    /**
     * Only select mode with no loaded addresses asks before leaving. Every other case finishes
     * without calling setResult, so the caller gets RESULT_CANCELED.
     */
    private void handleBackPress() {
        if (requestType == REQUEST_SELECT_ADDRESS) {
            if (addressList == null || addressList.isEmpty()) {
                showQuitDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void showQuitDialog() {
        final MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.show();
        dialog.setButtonTextColor(R.color.oneDollarCommon);
        dialog.setContentRes(R.string.one_dollar_user_address_select_quit_warnning);
        dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
            @Override
            public void onRightConfirm(String content) {
                // The right button only closes the dialog and keeps this screen open, while the
                // left button also finishes the activity.
                dialog.dismiss();
            }
        });
        dialog.setLeftClickListener(new MultiButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftConfirm(String content) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue;
        // The back key is always handled here and true is returned, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            retValue = true;
        } else {
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }

    /**
     * Sends every stored field of the address, including the isDefault value the caller just set.
     */
    private void modifyAddress(final UserAddressItem address) {
        if (address == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("address", address.address);
        params.put("area", address.area);
        params.put("city", address.city);
        params.put("consigneeName", address.consigneeName);
        params.put("consigneePhone", address.consigneePhone);
        params.put("isDefault", address.isDefault);
        params.put("province", address.province);
        params.put("recordId", address.recordId);
        ApiClientHelper.postRequest(ApiUrls.getUserAddressUpdateUrl(),
                new TypeToken<Object>() {
                }, new JSONObject(params), new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> objectApiResult) {
                        if (!objectApiResult.success) {
                            ToastUtils.showShortToast(UserAddressActivity.this, getString(R.string.one_dollar_user_address_modify_failed));
                        } else {
                            ToastUtils.showShortToast(UserAddressActivity.this, getString(R.string.one_dollar_user_address_modify_suc));
                        }
                        mRecyclerView.reload();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.showShortToast(UserAddressActivity.this, getString(R.string.one_dollar_user_address_modify_failed));
                        mRecyclerView.reload();
                    }
                }, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either request code reloads the list, but only on RESULT_OK, and the call then continues
        // to the superclass.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_NEW_ADDRESS:
                case REQUEST_SELECT_ADDRESS:
                    mRecyclerView.reload();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * loadingAnimation is null until a pull passes the enable point, so loads that follow no such
     * pull leave the refresh layout and header untouched. Otherwise this ends the refresh
     * indicator, stops the animation and clears the header image.
     */
    private void stopRefreshAnimation() {
        if (loadingAnimation != null) {
            mRefreshLayout.setRefreshing(false);
            loadingAnimation.stop();
            loadingImageView.setImageResource(R.color.colorTransparent);
        }
    }
}

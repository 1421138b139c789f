/*
 * Shows a form for creating or editing a consignee's delivery address and sends it to the server.
 * start passes the build type, address, must-default flag and order id as extras; handleIntent
 * reads them into fields, and fillViews copies mAddressItem into the inputs. The area row opens a
 * popup selector that gets province, city and county lists through the inner AreaDataSource and
 * requestAddressAreas. On save, the typed values are copied into mAddressItem and posted to the
 * insert or update endpoint; on success the address is returned as the activity result. The back
 * key and the title's left button ask for confirmation when any field holds text.
 */
package com.gallalia.expressway.onedollar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kyleduo.switchbutton.SwitchButton;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.AddressObj;
import com.gallalia.expressway.onedollar.model.UserAddressItem;
import com.gallalia.expressway.onedollar.widget.AnimatedPopupWindow;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.onedollar.widget.addressselector.model.City;
import com.gallalia.expressway.onedollar.widget.addressselector.model.County;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Province;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Street;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.utils.LogUtils;
import com.gallalia.expressway.utils.ToastUtils;

import areaselector.AreaDataProvider;
import areaselector.AreaSelectCallback;
import areaselector.AreaSelectorBuilder;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Add or Edit Address
 */
public class UserAddressBuildActivity extends BasicActivity {

    /**
     * The build type is also used as the request code in start, so the caller's onActivityResult
     * receives 1 for add and 2 for edit.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;

    /**
     * Intent extra keys that start writes and handleIntent reads back.
     */
    private static final String BUILD_TYPE_KEY = "extra_key_build_type";
    private static final String ADDRESS_KEY = "extra_key_address";
    private static final String MUST_DEFAULT_KEY = "extra_key_must_default";
    private static final String ORDER_ID_KEY = "extra_key_order_id";

    /**
     * Keys in the result intent set after a successful save. The first holds the saved
     * UserAddressItem; the second is present only when the order id is above 0.
     */
    public static final String RESULT_KEY = "extra_key_result";
    public static final String RESULT_ORDER_ID_KEY = "extra_key_result_order_id";

    private static final String LOG_TAG = UserAddressBuildActivity.class.getSimpleName();

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.et_consignee_name)
    protected EditText mConsigneeNameEt;
    @Bind(R.id.et_consignee_phone)
    protected EditText mConsigneePhoneEt;
    @Bind(R.id.tv_area)
    protected TextView mAreaTv;
    @Bind(R.id.et_address)
    protected EditText mAddressEt;
    @Bind(R.id.sw_default)
    protected SwitchButton mDefaultSw;

    /**
     * Supplies area lists to the selector. mSelectorPopup is built on the first showAreaSelector
     * call and reused until dismissAreaSelector sets it back to null.
     */
    private AreaDataSource mAreaDataSource = new AreaDataSource();
    private AnimatedPopupWindow mSelectorPopup;

    /**
     * 当前构建类型，默认为添加新地址
     */
    private int mBuildType = TYPE_ADD;

    /**
     * 设置的地址是否必须为默认的标志，默认为false
     */
    private boolean mMustDefault = false;

    /**
     * Order id taken from the launching intent, or -1 when the extra is absent. Only values above
     * 0 are echoed back in the result.
     */
    private long mOrderId;

    /**
     * Working copy of the address on this screen. In edit mode it is replaced by the item from the
     * intent. The area callback, the switch listener and onClick all write to it before a save.
     */
    private UserAddressItem mAddressItem = new UserAddressItem();

    /**
     * The type is passed both as an extra and as the request code. The address may be null in add
     * mode, because handleIntent reads it only for TYPE_EDIT.
     */
    public static void start(Activity activity, int type, UserAddressItem address,
                             boolean mustDefault, long orderId) { // NO-PMD
        Intent intent = new Intent(activity, UserAddressBuildActivity.class);
        intent.putExtra(BUILD_TYPE_KEY, type);
        intent.putExtra(ADDRESS_KEY, address);
        intent.putExtra(ORDER_ID_KEY, orderId);
        intent.putExtra(MUST_DEFAULT_KEY, mustDefault);
        activity.startActivityForResult(intent, type);
    }

    @OnClick({R.id.ll_area, R.id.tv_new})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new: //Add or modify user address
                // The form is read into mAddressItem just before saving, so text typed after the
                // last area selection is included. Province, city and area are kept as set by the
                // selector or by the edited item.
                mAddressItem.consigneeName = mConsigneeNameEt.getText().toString();
                mAddressItem.consigneePhone = mConsigneePhoneEt.getText().toString();
                mAddressItem.address = mAddressEt.getText().toString();
                mAddressItem.isDefault = mDefaultSw.isChecked() ? 1 : 0; // NO-PMD


                // Any build type other than TYPE_ADD goes through updateAddress, which also sends
                // recordId.
                if (mBuildType == TYPE_ADD) { // New address
                    saveNewAddress(mAddressItem);
                } else {
                    updateAddress(mAddressItem);
                }

                break;
            case R.id.ll_area:
                showAreaSelector();

                break;
        }
    }

    /**
     * Save order consignee address
     *
     * @param address Saved address
     */
    private void saveNewAddress(final UserAddressItem address) {
        if (address != null) {
            // Name, phone and detail address must be non-empty. Province, city and area are not
            // checked here and are sent exactly as mAddressItem holds them.
            if (!TextUtils.isEmpty(mAddressItem.consigneeName)
                    && !TextUtils.isEmpty(mAddressItem.consigneePhone)
                    && !TextUtils.isEmpty(mAddressItem.address)) {

                // These map keys become the JSON body fields sent to the insert endpoint.
                Map<String, Object> params = new HashMap<>();
                params.put("address", address.address);
                params.put("area", address.area);
                params.put("city", address.city);
                params.put("consigneeName", address.consigneeName);
                params.put("consigneePhone", address.consigneePhone);
                params.put("isDefault", address.isDefault);
                params.put("province", address.province);

                // With TypeToken<Object>, nothing in the response is used beyond its success flag.
                ApiClientHelper.postRequest(ApiUrls.getUserAddressInsertUrl(),
                        new TypeToken<Object>() {
                        }, new JSONObject(params), new Response.Listener<ApiResult<Object>>() {
                            @Override
                            public void onResponse(ApiResult<Object> response) {
                                // When the server answers with success false, a failure toast is
                                // shown and the screen stays open with the entered values, so the
                                // user can retry.
                                if (!response.success) {
                                    ToastUtils.showShortToast(UserAddressBuildActivity.this,
                                            getString(R.string.one_dollar_user_address_insert_failed));
                                    return;
                                }

                                ToastUtils.showShortToast(UserAddressBuildActivity.this,
                                        getString(R.string.one_dollar_user_address_insert_suc));

                                //Notify parent activity to update your address
                                Intent intent = new Intent();
                                // The caller gets back the same object the form was copied into,
                                // including the selected area names.
                                intent.putExtra(RESULT_KEY, address);
                                if (mOrderId > 0) {
                                    intent.putExtra(RESULT_ORDER_ID_KEY, mOrderId);
                                }
                                setResult(RESULT_OK, intent);
                                // Passing false skips the unsaved-input check, since the data has
                                // just been stored.
                                finishOrConfirm(false);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only shows a toast. The screen and
                        // mAddressItem keep the entered values.
                        ToastUtils.showShortToast(UserAddressBuildActivity.this,
                                getString(R.string.one_dollar_user_address_insert_failed));
                    }
                }, this);

            } else {
                ToastUtils.showShortToast(this,
                        getString(R.string.one_dollar_user_address_input_warning));
            }

        }
    }

    /**
     * Update address info
     *
     * @param address User address
     */
    private void updateAddress(final UserAddressItem address) {
        if (address != null) {
            // Uses the same required-field rule as the insert path.
            if (!TextUtils.isEmpty(mAddressItem.consigneeName)
                    && !TextUtils.isEmpty(mAddressItem.consigneePhone)
                    && !TextUtils.isEmpty(mAddressItem.address)) {
                Map<String, Object> params = new HashMap<>();
                params.put("address", address.address);
                params.put("area", address.area);
                params.put("city", address.city);
                params.put("consigneeName", address.consigneeName);
                params.put("consigneePhone", address.consigneePhone);
                params.put("isDefault", address.isDefault);
                params.put("province", address.province);
                // recordId identifies the record to change. It comes from the item passed in edit
                // mode and is the only extra field compared with the insert request.
                params.put("recordId", address.recordId);

                ApiClientHelper.postRequest(ApiUrls.getUserAddressUpdateUrl(),
                        new TypeToken<Object>() {
                        }, new JSONObject(params), new Response.Listener<ApiResult<Object>>() {
                            @Override
                            public void onResponse(ApiResult<Object> response) {
                                if (!response.success) {
                                    ToastUtils.showShortToast(UserAddressBuildActivity.this,
                                            getString(R.string.one_dollar_user_address_modify_failed));
                                    return;
                                }

                                ToastUtils.showShortToast(UserAddressBuildActivity.this,
                                        getString(R.string.one_dollar_user_address_modify_suc));

                                //Notify parent activity to update your address
                                Intent intent = new Intent();
                                intent.putExtra(RESULT_KEY, address);
                                if (mOrderId > 0) {
                                    intent.putExtra(RESULT_ORDER_ID_KEY, mOrderId);
                                }
                                setResult(RESULT_OK, intent);
                                finishOrConfirm(false);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showShortToast(UserAddressBuildActivity.this,
                                getString(R.string.one_dollar_user_address_modify_failed));
                    }
                }, this);

            } else {
                ToastUtils.showShortToast(this, "请输入必要信息！");
            }

        }
    }

    /**
     * The builder and popup are created only once. Later calls reshow the same popup with the same
     * callback and data source.
     */
    private void showAreaSelector() {
        if (mSelectorPopup == null) {
            AreaSelectorBuilder builder = new AreaSelectorBuilder(this, mAreaDataSource);

            builder.setAreaSelectCallback(new AreaSelectCallback() {
                @Override
                public void onAreaSelected(Province province, City city, County county, Street street) {
                    LogUtils.info(LOG_TAG, "<Province>     " + province.areaName);
                    LogUtils.info(LOG_TAG, "<City>     " + city.areaName);
                    LogUtils.info(LOG_TAG, "<County>       " + county.areaName);

                    mAddressItem.province = province.areaName;
                    mAddressItem.city = city.areaName;
                    mAddressItem.area = county.areaName;

                    mAddressItem.consigneeName = mConsigneeNameEt.getText().toString();
                    mAddressItem.consigneePhone = mConsigneePhoneEt.getText().toString();
                    mAddressItem.address = mAddressEt.getText().toString();
                    mAddressItem.isDefault = mDefaultSw.isChecked() ? 1 : 0; // NO-PMD

                    fillViews();
                }
            });

            View v = builder.getView();
            mSelectorPopup = new AnimatedPopupWindow(this, v);
        }

        // The title view only anchors the popup to this window. The gravity places the popup at
        // the bottom centre with no offset.
        mSelectorPopup.showAtLocation(mTitleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismissAreaSelector() {
        // Does nothing when the popup is absent or hidden. After a dismissal here, the next
        // showAreaSelector builds a new builder and popup.
        if (mSelectorPopup != null && mSelectorPopup.isShowing()) {
            mSelectorPopup.dismiss();
            mSelectorPopup = null;
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.onedollar_user_address_build;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing type yields -1, which closes the screen. Only 1 and 2 are handled; any other
        // non-negative value falls to default and also calls finish.
        int type = intent.getIntExtra(BUILD_TYPE_KEY, -1);
        if (type < 0) {
            finish();
        } else {
            mBuildType = type;

            switch (type) {
                case TYPE_ADD:

                    break;
                case TYPE_EDIT: {
                    Serializable addressObj = intent.getSerializableExtra(ADDRESS_KEY);
                    if (addressObj == null) {
                        finish();
                    }
                    // finish does not return from this method, so the cast still runs; a missing
                    // extra leaves mAddressItem null, which fillViews checks for.
                    mAddressItem = (UserAddressItem) addressObj;
                    break;
                }
                default:
                    finish();
                    break;
            }

            // These are read for every type that was not rejected by the first check. mMustDefault
            // later locks the default switch in fillViews, and mOrderId falls back to -1.
            mMustDefault = intent.getBooleanExtra(MUST_DEFAULT_KEY, false);
            mOrderId = intent.getLongExtra(ORDER_ID_KEY, -1);

        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // In add mode mAddressItem is a blank UserAddressItem, so the form starts empty apart from
        // the switch state.
        fillViews();
    }

    /**
     * Every input is overwritten from mAddressItem, so callers must copy typed text into it first,
     * as onAreaSelected does.
     */
    private void fillViews() {
        if (mAddressItem != null) {
            mConsigneeNameEt.setText(mAddressItem.consigneeName); //收货人

            mConsigneePhoneEt.setText(mAddressItem.consigneePhone); //收货人手机号码

            //收货地址
            mAreaTv.setText(mAddressItem.toAreaString());
            mAddressEt.setText(mAddressItem.address);

            //设置为默认按钮
            mDefaultSw.setChecked(mMustDefault ? true : mAddressItem.isDefault == 1);
            mDefaultSw.setEnabled(!mMustDefault);

        } else {
            // With no item, only the switch is reset; the text fields keep whatever they show.
            mDefaultSw.setChecked(false);
        }
    }

    /**
     * parentId names the parent area and type names the level, with 0 for provinces, 1 for cities
     * and 2 for counties as AreaDataSource uses them. Errors are swallowed, so on a failed request
     * the selector's callback is never called.
     */
    private void requestAddressAreas(int parentId, int type, Response.Listener<ApiResult<AddressObj>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("parentid", parentId);
        params.put("areatype", type);

        ApiClientHelper.postRequest(ApiUrls.getCountryAreaLinkageUrl(),
                new TypeToken<AddressObj>() {
                }, new JSONObject(params), listener, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Nothing to do
                    }
                }, this);
    }

    @Override
    protected void initListeners() {
        // The left title button runs the same confirmation as the back key.
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finishOrConfirm(true);
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });

        // Keeps isDefault in step with the switch between saves, although onClick reads the switch
        // again before sending.
        mDefaultSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAddressItem.isDefault = isChecked ? 1 : 0;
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the confirmation can run; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishOrConfirm(true);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * needConfirm false closes the screen at once and is used after a successful save. Otherwise
     * the screen closes directly only when all four fields are empty. In edit mode the prefilled
     * text counts as input, so the dialog appears.
     */
    private void finishOrConfirm(boolean needConfirm) {
        if (!needConfirm) {
            finish();
        } else {
            if (TextUtils.isEmpty(mConsigneeNameEt.getText())
                    && TextUtils.isEmpty(mConsigneePhoneEt.getText())
                    && TextUtils.isEmpty(mAddressEt.getText())
                    && TextUtils.isEmpty(mAreaTv.getText())) {
                //Nothing is entered
                finish();
            } else {
                showQuitDialog();
            }
        }
    }

    private void showQuitDialog() {
        // The dialog is shown first and configured afterwards.
        final MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.show();

        dialog.setButtonTextColor(R.color.oneDollarCommon);
        dialog.setContentRes(R.string.one_dollar_user_address_quit_warning);
        // The right button dismisses the dialog and closes the screen without saving; the left
        // button only dismisses the dialog.
        dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
            @Override
            public void onRightConfirm(final String value) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setLeftClickListener(new MultiButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftConfirm(final String value) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Forwards the selector's load requests to requestAddressAreas and passes on the matching list
     * from AddressObj. When the response carries no data, the callback is skipped, so the selector
     * gets no reply. Provinces are requested with parent id 1 and level 0.
     */
    class AreaDataSource implements AreaDataProvider {

        @Override
        public void loadProvinces(final AreaDataCallback<Province> callback) {
            requestAddressAreas(1, 0, new Response.Listener<ApiResult<AddressObj>>() {
                @Override
                public void onResponse(ApiResult<AddressObj> response) {
                    if (response.getData() != null) {
                        callback.onDataLoaded(response.getData().provinceAssemble);
                    }
                }
            });
        }

        @Override
        public void loadCities(final int parentId, final AreaDataCallback<City> callback) {
            // The selector supplies the parent id, which is sent with level 1 to get that area's
            // cities.
            requestAddressAreas(parentId, 1, new Response.Listener<ApiResult<AddressObj>>() {
                @Override
                public void onResponse(ApiResult<AddressObj> response) {
                    if (response.getData() != null) {
                        callback.onDataLoaded(response.getData().cityAssemble);
                    }
                }
            });
        }

        @Override
        public void loadCounties(final int parentId, final AreaDataCallback<County> callback) {
            // Counties use level 2 under the given parent id.
            requestAddressAreas(parentId, 2, new Response.Listener<ApiResult<AddressObj>>() {
                @Override
                public void onResponse(ApiResult<AddressObj> response) {
                    if (response.getData() != null) {
                        callback.onDataLoaded(response.getData().countyAssemble);
                    }
                }
            });
        }

        /**
         * Streets are never requested and the callback is never invoked, which matches
         * onAreaSelected ignoring the street.
         */
        @Override
        public void loadStreets(final int parentId, final AreaDataCallback<Street> callback) {
            //Nothing to do
        }
    }
}

/*
 * Lists the user's winning records as pages fetched from the order-list endpoint with grabStatus
 * 2, keeping only orders whose status equals STATUS_WINNED before they reach the list. The class
 * supplies BaseMyOrderFragment with the icons and texts for the empty and network-error states. It
 * handles the empty-state button by retrying or opening the main one-dollar screen. It also
 * processes activity results that submit a chosen address for an order or reload the list.
 */
package com.gallalia.expressway.onedollar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.activity.OneDollarMainActivity;
import com.gallalia.expressway.onedollar.model.MyOrderItem;
import com.gallalia.expressway.onedollar.model.UserAddressItem;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

public class WinningRecordFragment extends BaseMyOrderFragment {


    /**
     * Same tag handling as ActiveOrderFragment: the retry tag hides the empty state and reloads,
     * the normal tag opens OneDollarMainActivity, and any other tag is ignored.
     */
    @Override
    protected void onActionClick(View v) {
        if ("tag_action_net_err".equals(v.getTag())) {
            showEmptyState(false, false);
            mRecyclerView.reload();
        } else if ("tag_action_normal".equals(v.getTag())) {
            gotoActivity(OneDollarMainActivity.class);
        }
    }

    @Override
    protected Drawable getNetErrorIcon() {
        return getResources().getDrawable(R.drawable.ic_no_signal);
    }

    @Override
    protected String getNetErrorDescription() {
        return getString(R.string.one_dollar_empty_net_error);
    }

    @Override
    protected String getNetErrorActionText() {
        return getString(R.string.one_dollar_empty_action_retry);
    }

    /**
     * Walks the list with its iterator and removes entries in place, returning the same list
     * object. A page of four rows of which two have STATUS_WINNED leaves those two in their
     * original order, and null or empty input is returned as is.
     */
    @Override
    protected List<MyOrderItem> processOrders(List<MyOrderItem> items) {
        if (items != null && !items.isEmpty()) {
            ListIterator<MyOrderItem>iterator = items.listIterator();
            while (iterator.hasNext())
            {
                MyOrderItem myOrderItem = iterator.next();
                // keep only orders in status 2
                if (myOrderItem.status != MyOrderItem.STATUS_WINNED)
                {
                iterator.remove();
                }
            }
        }
        return items;
    }


    /**
     * Sends grabStatus 2 and also filters on the client, so rows the server returns in other
     * statuses never reach the list. A pageSize of zero or less sends no request and triggers no
     * callback.
     */
    @Override
    protected void loadData(final int pageNo, int pageSize) {
        if (pageSize > 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pageindex", pageNo);
            params.put("pagesize", pageSize);
            params.put("grabStatus",2);
            ApiClientHelper.postRequest(
                    ApiUrls.getMyOrderListUrl(), new TypeToken<List<MyOrderItem>>() {
                    },
                    new JSONObject(params), new Response.Listener<ApiResult<List<MyOrderItem>>>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResponse(ApiResult<List<MyOrderItem>> response) {
                            // A rejected response and a Volley error both call
                            // showEmptyState(true, true) and stop the refresh animation.
                            if (!response.success) {
                                mRecyclerView.showErrorMessage(response.getErrorMessage());
                                showEmptyState(true, true);
                                stopRefreshAnimation();
                            } else {
                                // Because filtering comes first, a first page the server filled
                                // but with no status-2 rows still shows the empty state; an empty
                                // later page ends paging.
                                List<MyOrderItem> items = processOrders(response.getData());
                                if (pageNo == 1 && (items == null || items.isEmpty())) {
                                    showEmptyState(true, false);
                                } else {
                                    // add page
                                    mRecyclerView.addPage(items);
                                }
                                // check if stop animation
                                stopRefreshAnimation();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mRecyclerView.showErrorMessage(error.getMessage());
                            showEmptyState(true, true);
                            stopRefreshAnimation();
                        }
                    }, this);
        }
    }

    @Override
    protected Drawable getEmptyIcon() {
        return getResources().getDrawable(R.drawable.ic_no_winning_record);
    }

    @Override
    protected String getEmptyActionText() {
        return getString(R.string.one_dollar_empty_action);
    }

    @Override
    protected String getEmptyDescription() {
        return getString(R.string.one_dollar_empty_winning_record);
    }

    /**
     * Handles only RESULT_OK. Request codes 1 and 2 read the same two extras and call
     * submitAddress, with -1 as the order id when that extra is missing; code 4 reloads, and any
     * other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    UserAddressItem addressItem = (UserAddressItem) data.getSerializableExtra("extra_key_result");
                    long orderId = data.getLongExtra("extra_key_result_order_id", -1);
                    submitAddress(addressItem, orderId);
                    break;
                case 2:
                    UserAddressItem addressItem1 = (UserAddressItem) data.getSerializableExtra("extra_key_result");
                    long orderId1 = data.getLongExtra("extra_key_result_order_id", -1);
                    submitAddress(addressItem1, orderId1);
                    break;
                case 4:
                    mRecyclerView.reload();
                    break;
            }
        }
    }
}

/*
 * Lists the user's active orders as pages fetched from the order-list endpoint with grabStatus 0,
 * and removes orders whose status equals STATUS_CANCELED or STATUS_QUIT before they reach the
 * list. Each response goes through processOrders and is then added as a page or switched to the
 * empty state. The class supplies BaseMyOrderFragment with the icons and texts for the empty and
 * network-error states. It also handles the empty-state button by retrying or opening the main
 * one-dollar screen, and handles activity results that submit a chosen address for an order or
 * reload the list.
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

public class ActiveOrderFragment extends BaseMyOrderFragment {
    /**
     * Edits the given list in place and returns that same list object, so the response data itself
     * loses every order whose status equals STATUS_CANCELED or STATUS_QUIT; null or empty input
     * comes back untouched. For example, statuses [1, 5, 2, 6] leave [1, 2] in their original
     * order.
     */
    @Override
    protected List<MyOrderItem> processOrders(List<MyOrderItem> items) {
        if (items != null && !items.isEmpty())
        {
            ListIterator<MyOrderItem> iterator = items.listIterator();
            while (iterator.hasNext())
            {
                MyOrderItem item =iterator.next();
                // drop orders in status 5 or 6
                if (item.status==MyOrderItem.STATUS_CANCELED|| item.status==MyOrderItem.STATUS_QUIT)
                {
                    // Removing through the iterator keeps the walk valid; calling items.remove
                    // inside this loop would throw ConcurrentModificationException on the next
                    // step.
                    iterator.remove();
                }
            }
        }
        return items;
    }

    /**
     * Posts one page request to the order-list endpoint and routes the parsed result: a rejected
     * response and a transport error both end in the error empty state, while success goes through
     * processOrders and then into the list. A pageSize of zero or less sends nothing, so no
     * callback runs and the refresh animation is not stopped here.
     */
    @Override
    protected void loadData(final int pageNo, int pageSize) {
        if (pageSize > 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pageindex", pageNo);
            params.put("pagesize", pageSize);
            // grabStatus is fixed at 0 for this list; WinningRecordFragment sends 2 to the same
            // endpoint.
            params.put("grabStatus",0);
            ApiClientHelper.postRequest(
                    ApiUrls.getMyOrderListUrl(), new TypeToken<List<MyOrderItem>>() {
                    },
                    new JSONObject(params), new Response.Listener<ApiResult<List<MyOrderItem>>>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResponse(ApiResult<List<MyOrderItem>> response) {
                            // success false means the server answered but rejected the call; its
                            // message is shown and showEmptyState gets both flags true, the same
                            // call the Volley error path makes.
                            if (!response.success) {
                                mRecyclerView.showErrorMessage(response.getErrorMessage());
                                showEmptyState(true,true );
                                stopRefreshAnimation();
                            } else {
                                // Filtering runs before the empty check. A first page whose rows
                                // were all in status 5 or 6 therefore shows the empty state even
                                // though the server returned data; an empty later page ends paging.
                                List<MyOrderItem> items = processOrders(response.getData());
                                // pageNo 1 is treated as the first page here, unlike
                                // OrderShowFragment, which tests for item offset 0.
                                if (pageNo == 1 && (items == null || items.isEmpty())) {
                                    showEmptyState(true,false );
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
                            // Transport failures from Volley take the same route as a rejected
                            // response, so both end in one error state.
                            mRecyclerView.showErrorMessage(error.getMessage());
                            showEmptyState(true,true );
                            stopRefreshAnimation();
                        }
                    }, this);
        }
    }

    @Override
    protected Drawable getEmptyIcon() {
        return getResources().getDrawable(R.drawable.ic_no_record);
    }

    @Override
    protected String getEmptyActionText() {
        return getString(R.string.one_dollar_empty_action);
    }

    @Override
    protected String getEmptyDescription() {
        return getString(R.string.one_dollar_empty_record);
    }

    /**
     * Compares the view tag with the same literal strings OrderShowFragment defines as
     * TAG_ACTION_NET_ERR and TAG_ACTION_NORMAL; any other tag, or none, does nothing. The retry
     * branch hides the empty state before reloading.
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
     * Only RESULT_OK results are handled. Request codes 1 and 2 both read the chosen address and
     * its order id from the result extras and pass them to submitAddress, code 4 reloads the list,
     * and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    UserAddressItem addressItem = (UserAddressItem) data.getSerializableExtra("extra_key_result");
                    // An absent order id extra arrives as -1.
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

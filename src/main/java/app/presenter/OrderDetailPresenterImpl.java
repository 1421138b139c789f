/*
 * Loads one order's detail by id and holds it for the view. loadOrderDetail posts the id, stores
 * the reply on server success and then calls onLoaded(true), while any failure shows the error and
 * calls onLoaded(false). getOrderDetail returns the stored reply, which is null until a load
 * succeeds.
 */
package app.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.onedollar.model.OrderDetailObj;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import app.contract.OrderDetailPresenter;
import com.google.gson.reflect.TypeToken;
import ui.OrderDetailView;

public class OrderDetailPresenterImpl implements OrderDetailPresenter {

    private OrderDetailView view;
    private Context context;
    /**
     * Replaced by each successful load. A failed load keeps the previous detail.
     */
    private OrderDetailObj orderDetail;

    public OrderDetailPresenterImpl(Context context, OrderDetailView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadOrderDetail(long orderId) {
        // Ids of zero or below send nothing and leave the view without a callback.
        if (orderId > 0) {
            Map<String, Long> params = new HashMap<>();
            params.put("orderId", orderId);

            ApiClientHelper.postRequest(ApiUrls.getOrderDetailUrl(), new TypeToken<OrderDetailObj>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<OrderDetailObj>>() {
                @Override
                public void onResponse(ApiResult<OrderDetailObj> response) {
                    if (!response.success) {
                        view.showError(response.getErrorMessage());
                        view.onLoaded(false);
                    } else {
                        // Stored before onLoaded(true) so the view can read it from getOrderDetail
                        // inside that callback.
                        orderDetail = response.getData();
                        view.onLoaded(true);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showError(error.getMessage());
                    view.onLoaded(false);
                }
            }, context);
        }

    }

    @Override
    public OrderDetailObj getOrderDetail() {
        return this.orderDetail;
    }
}

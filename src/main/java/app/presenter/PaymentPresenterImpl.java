/*
 * Handles an order's payment: changing its payment method, asking the server for charge data and
 * handing that charge to Pingpp, plus a cancellation request. setPaymentMethod updates the locally
 * held method only after the server accepts the change, so getPaymentMethod reflects the last
 * confirmed value and starts at PAYMENT_METHOD_DEFAULT. startPayment needs a view that can supply
 * an Activity, since the charge is launched from view.getActivity(). Failures of every request are
 * shown through view.showError and nothing else.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingplusplus.android.Pingpp;
import com.gallalia.expressway.onedollar.model.ChargeObj;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import app.contract.PaymentPresenter;
import com.google.gson.reflect.TypeToken;
import ui.PayView;

public class PaymentPresenterImpl implements PaymentPresenter {

    /**
     * These are the two method codes this class names, but setPaymentMethod itself accepts any
     * non-negative value.
     */
    public static final int PAYMENT_METHOD_DEFAULT = 1;
    public static final int PAYMENT_METHOD_ALT = 2;

    private PayView view;
    private Context context;

    /**
     * Local copy of the method, changed only from setPaymentMethod's success callback.
     */
    private int paymentMethod = PAYMENT_METHOD_DEFAULT;

    public PaymentPresenterImpl(Context context, PayView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void checkPayment(long orderId) {

        Map<String, Long> params = new HashMap<>();
        params.put("orderId", orderId);

        ApiClientHelper.postRequest(ApiUrls.getCancelOrderUrl(), new TypeToken<Object>() {
        }, new JSONObject(params), new Response.Listener<ApiResult<Object>>() {
            @Override
            public void onResponse(ApiResult<Object> response) {
                // A successful reply is ignored, and only failures reach the view.
                if (!response.success) {
                    view.showError(response.getErrorMessage());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError(error.getMessage());
            }
        }, context);
    }

    /**
     * checkPayment posts the order's cancellation, so this only forwards to it.
     */
    @Override
    public void cancelOrder(long orderId) {
        checkPayment(orderId);
    }

    @Override
    public void setPaymentMethod(long orderId, final int paymentMethod) {
        // Negative methods or non-positive ids send nothing and leave the stored method unchanged.
        if (paymentMethod >= 0 && orderId > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("paymentMethod", paymentMethod);

            ApiClientHelper.postRequest(ApiUrls.getChangeOrderPaymentUrl(), new TypeToken<Object>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<Object>>() {
                @Override
                public void onResponse(ApiResult<Object> response) {
                    if (!response.success) {
                        view.showError(response.getErrorMessage());
                    } else {
                        // Written only after the server confirms, so a rejected or failed change
                        // leaves the earlier method in place.
                        PaymentPresenterImpl.this.paymentMethod = paymentMethod;
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showError(error.getMessage());
                }
            }, this);
        }

    }

    @Override
    public int getPaymentMethod() {
        return this.paymentMethod;
    }

    @Override
    public void startPayment(long orderId, final int paymentChannel) {
        // Non-positive ids are ignored without any callback.
        if (orderId > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("paymentChannel", paymentChannel);

            ApiClientHelper.postRequest(ApiUrls.getPaymentDataUrl(), new TypeToken<ChargeObj>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<ChargeObj>>() {
                @Override
                public void onResponse(ApiResult<ChargeObj> response) {
                    if (!response.success) {
                        view.showError(response.getErrorMessage());
                    } else {
                        // The charge arrives as a string inside ChargeObj and is passed on
                        // unparsed.
                        String charge = response.getData().chargeObj;

                        launchPayment(view.getActivity(), charge);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showError(error.getMessage());
                }
            }, this);
        }
    }

    /**
     * Public, so a caller holding a charge string can start the payment without going through
     * startPayment. It forwards the activity and charge to Pingpp.createPayment.
     */
    public void launchPayment(Activity activity, String charge) {
        Pingpp.createPayment(activity, charge);
    }
}

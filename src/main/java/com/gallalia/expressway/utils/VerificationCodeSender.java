/*
 * Asks the API to send a verification code to a phone number and reports the outcome. The phone is
 * posted as phoneNumber. A server-side failure shows the server's message as a toast and calls
 * onFailure, and success shows a fixed message and calls onSuccess.
 */
package com.gallalia.expressway.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.application.ExApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import com.google.gson.reflect.TypeToken;

public class VerificationCodeSender {
    private static final String EMPTY_TAG = "";

    public static void sendVerificationCode(final SendCallback callback, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phone);
        ApiClientHelper.postRequest(ApiUrls.getSendValidateCodeUrl(),
                new TypeToken<Object>() {
                },
                new JSONObject(params),
                new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> result) {
                        if (!result.success) {
                            // Toasts use the application context, so they can be shown without an
                            // activity, even after the calling screen is gone.
                            ToastUtils.showLongToastDirect(ExApplication.getInstance().getApplicationContext(), result.getErrorMessage());
                            if (callback != null) {
                                callback.onFailure();
                            }
                        } else {
                            ToastUtils.showLongToastRes(ExApplication.getInstance().getApplicationContext(),
                                    R.string.verification_code_send_success);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors call onFailure without any toast, so the caller must
                        // show its own message if one is needed.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                },
                EMPTY_TAG);
    }

    /**
     * Each response leads to either onSuccess or onFailure; with a null callback only the toasts
     * appear.
     */
    public interface SendCallback {
        void onSuccess();

        void onFailure();
    }
}

/*
 * Adds to the stepper a purchase-limit configuration loaded from the server for one goods item.
 * setGoodsNo posts the goods number to the buy-number-config endpoint. A successful result is
 * stored, the view is enabled, and the listener receives true with the config. A network error
 * disables the view and reports false with null, and an unsuccessful result reports false with
 * null to a registered listener.
 */
package com.gallalia.expressway.onedollar.widget.addandsub;

import android.content.Context;
import android.util.AttributeSet;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.onedollar.model.BuyNumConfigObj;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 参与者间加减控件
 */
public class JoinAddAndSubView extends AddAndSubView {

    public interface OnBuyConfigListener {
        /**
         * 获取到购买配置信息
         * @param isOK
         * @param config
         */
        void onBuyConfig(boolean isOK, BuyNumConfigObj config);
    }

    private OnBuyConfigListener buyConfigListener;

    private BuyNumConfigObj buyNumConfig;

    public JoinAddAndSubView(Context context) {
        this(context, null);
    }

    public JoinAddAndSubView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public JoinAddAndSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until a request succeeds; a later failed request leaves the last stored config in
     * place.
     */
    public BuyNumConfigObj getBuyNumConfig() {
        return buyNumConfig;
    }

    public void setGoodsNo(long goodsNo) {
        loadBuyNumConfig(goodsNo);
    }

    public void setOnBuyConfigListener(OnBuyConfigListener listener) {
        this.buyConfigListener = listener;
    }

    /**
     * 加载购买限制数据配置
     */
    private void loadBuyNumConfig(long goodsNo) {
        // A goods number of zero or below sends no request and fires no callback, so the listener
        // is never told.
        if (goodsNo <= 0) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // Sent as the JSON body {"goodsno": goodsNo}.
        params.put("goodsno", goodsNo);

        ApiClientHelper.postRequest(ApiUrls.getBuyNumConfigUrl(), new TypeToken<BuyNumConfigObj>(){}, new JSONObject(params), new Response.Listener<ApiResult<BuyNumConfigObj>>() {
            @Override
            public void onResponse(ApiResult<BuyNumConfigObj> result) {
                if (!result.success) {
                    if (buyConfigListener != null) {
                        buyConfigListener.onBuyConfig(false, null);
                        // setEnabled is the View method, separate from the parent's setEnable, and
                        // in this branch it runs only when a listener is registered.
                        setEnabled(false);
                    }
                }
                else {
                    setEnabled(true);
                    buyNumConfig = result.getData();
                    if (buyConfigListener != null) {
                        buyConfigListener.onBuyConfig(true, result.getData());
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                setEnabled(false);
                if (buyConfigListener != null) {
                    buyConfigListener.onBuyConfig(false, null);
                }
            }
        }, getContext());
    }
}

/*
 * Fetches one goods item's detail by number and places purchase orders for it, reporting both
 * outcomes to the view. loadGoodsDetail stores the response so getGoodsInfo can serve it after the
 * view's onLoaded callback. buyGoods works on its own and hands the created order, together with
 * its own arguments, to onOrderCreated. Neither request changes the other's state.
 */
package app.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.onedollar.model.GoodsInfoObj;
import com.gallalia.expressway.onedollar.model.OrderObj;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import app.contract.GoodsDetailPresenter;
import com.google.gson.reflect.TypeToken;
import ui.GoodsDetailView;

public class GoodsDetailPresenterImpl implements GoodsDetailPresenter {

    private GoodsDetailView view;
    private Context context;

    /**
     * Set only when the server reports success. It may then be null or lack salesGoods, and
     * getGoodsInfo returns it as is.
     */
    private GoodsInfoObj goodsInfo;

    public GoodsDetailPresenterImpl(Context context, GoodsDetailView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadGoodsDetail(long goodNo) {
        // A goods number of zero or below sends no request and gives the view no callback.
        if (goodNo > 0) {
            Map<String, Long> params = new HashMap<>();
            params.put("goodsno", goodNo);

            ApiClientHelper.postRequest(ApiUrls.getGoodsInfoUrl(), new TypeToken<GoodsInfoObj>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<GoodsInfoObj>>() {
                @Override
                public void onResponse(ApiResult<GoodsInfoObj> response) {
                    if (!response.success) {
                        view.showError(response.getErrorMessage());
                        view.onLoaded(false);
                    } else {
                        GoodsInfoObj goodsInfoObj = response.getData();

                        // A successful reply with no data or no salesGoods is reported to the view
                        // as a failed load with a fixed message, though the reply is still stored.
                        if (goodsInfoObj == null || goodsInfoObj.salesGoods == null) {
                            goodsInfo = goodsInfoObj;
                            view.onLoaded(false);
                            view.showError("暂无该商品详情");
                        } else {
                            goodsInfo = goodsInfoObj;
                            view.onLoaded(true);
                        }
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
    public GoodsInfoObj getGoodsInfo() {
        return this.goodsInfo;
    }

    @Override
    public void buyGoods(final String goodsName, final long barcode, final long periodsNum, final double price, final long joinNum, final long goodsNo) {

        // All three body values are longs, so one Long-typed map carries the request body.
        Map<String, Long> params = new HashMap<>();
        params.put("periodsNum", periodsNum);
        params.put("barcode", barcode);
        params.put("joinNum", joinNum);

        ApiClientHelper.postRequest(ApiUrls.getCreateOrderUrl(), new TypeToken<OrderObj>() {
        }, new JSONObject(params), new Response.Listener<ApiResult<OrderObj>>() {
            @Override
            public void onResponse(ApiResult<OrderObj> response) {
                if (!response.success) {
                    view.showError(response.getErrorMessage());
                } else {

                    view.onOrderCreated(goodsName, price, response.getData(), periodsNum, joinNum, goodsNo);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError(error.getMessage());
            }
        }, context);
    }
}

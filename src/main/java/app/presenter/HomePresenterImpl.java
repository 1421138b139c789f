/*
 * Drives the home screen with three requests: banners and notices at start, paged sale goods on
 * demand, and order creation from the goods list. start shows the loading state and fires the
 * banner request, while loadSalesGoods posts a page request whose result replaces the stored
 * goods. Each response is kept in its own field and read by the view through getBanners,
 * getNotices and getSaleGoods after the matching callback, so those getters return null until
 * their load succeeds. buyGoods stores nothing and only passes the created order back to the view.
 */
package app.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.onedollar.model.BannerNoticeObj;
import com.gallalia.expressway.onedollar.model.GoodsItem;
import com.gallalia.expressway.onedollar.model.NoticeItem;
import com.gallalia.expressway.onedollar.model.ODBannerItem;
import com.gallalia.expressway.onedollar.model.OrderObj;
import com.gallalia.expressway.onedollar.model.SalesGoodObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import app.contract.HomePresenter;
import com.google.gson.reflect.TypeToken;
import ui.HomeView;

public class HomePresenterImpl implements HomePresenter {

    private HomeView view;
    private Context context;

    /**
     * One response feeds both getBanners and getNotices, so the two are loaded and replaced
     * together.
     */
    private BannerNoticeObj bannerNotice;
    /**
     * Replaced on each successful page load, so it holds only the latest page, not all pages seen
     * so far.
     */
    private SalesGoodObj salesGoods;

    public HomePresenterImpl(Context context, HomeView view) {

        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
        // showLoading runs before the banner request is posted, so the view enters its loading
        // state first.
        view.showLoading();
        this.loadBanners();
    }

    private void loadBanners() {
        // The banner request sends an empty JSON body.
        ApiClientHelper.postRequest(ApiUrls.getSaleGoodsBannerInfoUrl(), new TypeToken<BannerNoticeObj>() {
        }, new JSONObject(), new Response.Listener<ApiResult<BannerNoticeObj>>() {
            @Override
            public void onResponse(ApiResult<BannerNoticeObj> response) {
                if (!response.success) {
                    view.showError(response.getErrorMessage());
                    view.onBannersLoaded(false);
                } else {
                    bannerNotice = response.getData();
                    view.onBannersLoaded(true);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError(error.getMessage());
                view.onBannersLoaded(false);
            }
        }, context);
    }

    private void fetchSalesGoods(int from, int pageSize) {
        // Without a positive page size no request is made, no callback fires, and computePageIndex
        // is never reached with zero.
        if (pageSize > 0) {
            Map<String, Integer> params = new HashMap<>();
            params.put("pageindex", computePageIndex(from, pageSize));
            params.put("pagesize", pageSize);

            ApiClientHelper.postRequest(ApiUrls.getSaleGoodsListUrl(), new TypeToken<SalesGoodObj>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<SalesGoodObj>>() {
                @Override
                public void onResponse(ApiResult<SalesGoodObj> response) {
                    // A server-reported failure only shows the error here. onSalesGoodsLoaded is
                    // called on success and on transport failure.
                    if (!response.success) {
                        view.showError(response.getErrorMessage());
                    } else {
                        salesGoods = response.getData();
                        view.onSalesGoodsLoaded(true, null);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showError(error.getMessage());
                    view.onSalesGoodsLoaded(false, error.getMessage());
                }
            }, context);
        }
    }

    /**
     * Treats from as an item offset and returns a 1-based page number. For example, offset 20
     * with size 10 gives page 3, and offsets 20 to 29 all map to page 3.
     */
    private int computePageIndex(int from, int pageSize) {
        return (from / pageSize + 1);
    }

    @Override
    public List<ODBannerItem> getBanners() {
        return bannerNotice == null ? null : bannerNotice.banners;
    }

    @Override
    public List<NoticeItem> getNotices() {
        return bannerNotice == null ? null : bannerNotice.notices;
    }

    @Override
    public List<GoodsItem> getSaleGoods() {
        return this.salesGoods == null ? null : this.salesGoods.saleGoods;
    }

    @Override
    public void loadSalesGoods(int from, int pageSize) {
        fetchSalesGoods(from, pageSize);
    }

    @Override
    public void buyGoods(long barcode, final String goodsName, final long periodsNum, final double price, final long joinNum, final long goodsNo) {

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

                    // The server's order and the caller's own arguments go back together, since
                    // the reply is not read for those values here.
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

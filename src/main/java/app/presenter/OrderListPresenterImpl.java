/*
 * Loads a page of a user's order summaries filtered by barcode and keeps that page for the view.
 * The offset is turned into a 1-based page number and sent with the page size and barcode. On
 * success the returned list replaces the stored one before onOrderShowsLoaded fires, and
 * getOrderShows then returns it.
 */
package app.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.onedollar.model.OrderShowItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import app.contract.OrderListPresenter;
import com.google.gson.reflect.TypeToken;
import ui.OrderListView;

public class OrderListPresenterImpl implements OrderListPresenter {

    private OrderListView view;
    private Context context;

    private List<OrderShowItem> orderShows;

    public OrderListPresenterImpl(Context context, OrderListView view) {

        this.context = context;
        this.view = view;
    }

    @Override
    public void loadOrderShows(long barcode, int from, int pageSize) {
        // A non-positive page size skips the request entirely, which also keeps computePageIndex
        // from dividing by zero.
        if (pageSize > 0) {
            // Object values are needed because the body mixes int paging values with a long
            // barcode.
            Map<String, Object> params = new HashMap<>();
            params.put("pageindex", computePageIndex(from, pageSize));
            params.put("pagesize", pageSize);
            params.put("barcode", barcode);

            ApiClientHelper.postRequest(ApiUrls.getOrderShowListUrl(), new TypeToken<List<OrderShowItem>>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<List<OrderShowItem>>>() {
                @Override
                public void onResponse(ApiResult<List<OrderShowItem>> response) {
                    if (!response.success) {
                        view.showError(response.getErrorMessage());
                    } else {
                        orderShows = response.getData();
                        view.onOrderShowsLoaded();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showError(error.getMessage());
                    // onOrderShowsLoaded carries no status, so after a transport failure the view
                    // sees the previous list through getOrderShows.
                    view.onOrderShowsLoaded();
                }
            }, context);
        }

    }

    @Override
    public void start() {

    }

    @Override
    public List<OrderShowItem> getOrderShows() {
        return this.orderShows;
    }

    /**
     * Example: offset 30 with page size 10 gives page 4.
     */
    private int computePageIndex(int from, int pageSize) {
        return (from / pageSize + 1);
    }
}

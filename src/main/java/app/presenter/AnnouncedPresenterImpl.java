/*
 * Loads one page of recently announced items from the server and keeps the result for the view to
 * read. A call to loadRecentAnnounced turns an item offset into a page number and posts it with
 * the page size. On success it stores the whole response object, then tells the view through
 * onRecentAnnouncedLoaded. The view then pulls the items and the server time through the two
 * getters, which both read that one stored response and so stay null until the first successful
 * load.
 */
package app.presenter;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.onedollar.model.RecentAnnouncedItem;
import com.gallalia.expressway.onedollar.model.RecentAnnouncedObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import app.contract.AnnouncedPresenter;
import com.google.gson.reflect.TypeToken;
import ui.AnnouncedView;

public class AnnouncedPresenterImpl implements AnnouncedPresenter {

    private AnnouncedView view;
    private Context context;

    /**
     * Last successful response. Each load replaces it rather than appending, so the getters
     * reflect only the most recent page.
     */
    private RecentAnnouncedObj recentAnnounced;

    public AnnouncedPresenterImpl(Context context, AnnouncedView view) {

        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadRecentAnnounced(int from, int pageSize) {
        this.fetchRecentAnnounced(from, pageSize);
    }

    @Override
    public List<RecentAnnouncedItem> getRecentAnnounced() {
        return this.recentAnnounced == null ? null : this.recentAnnounced.salesGoods;
    }

    @Override
    public String getCurrentSystemTime() {
        return this.recentAnnounced == null ? null : this.recentAnnounced.currentSystemTime;
    }

    private void fetchRecentAnnounced(int from, int pageSize) {
        // A non-positive page size sends nothing and gives the view no callback. It also keeps
        // computePageIndex from dividing by zero.
        if (pageSize > 0) {
            Map<String, Integer> params = new HashMap<>();
            params.put("pageindex", computePageIndex(from, pageSize));
            params.put("pagesize", pageSize);

            ApiClientHelper.postRequest(ApiUrls.getRecentlyAnnouncedUrl(), new TypeToken<RecentAnnouncedObj>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<RecentAnnouncedObj>>() {
                @Override
                public void onResponse(ApiResult<RecentAnnouncedObj> response) {
                    // A server-reported failure shows the error and, like a transport failure,
                    // tells the view that the load failed.
                    if (!response.success) {
                        view.showError(response.getErrorMessage());
                        view.onRecentAnnouncedLoaded(false, response.getErrorMessage());
                    } else {
                        AnnouncedPresenterImpl.this.recentAnnounced = response.getData();
                        view.onRecentAnnouncedLoaded(true, null);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showError(error.getMessage());
                    view.onRecentAnnouncedLoaded(false, error.getMessage());
                }
            }, context);
        }
    }

    /**
     * Maps an item offset to a 1-based page: from 0 with size 20 gives page 1, and from 45 with
     * size 20 gives page 3.
     */
    private int computePageIndex(int from, int pageSize) {
        return (from / pageSize + 1);

    }
}

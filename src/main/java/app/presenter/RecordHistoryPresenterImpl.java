/*
 * Loads a page of records from the record-history list endpoint for a barcode and keeps it for the
 * view. The item offset becomes a 1-based page number, sent with the page size and barcode. A
 * successful reply replaces the stored list and calls onLoaded(true), and a transport failure
 * calls onLoaded(false). getRecordHistory returns the last stored list.
 */
package app.presenter;

import android.content.Context;

import app.contract.RecordHistoryPresenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.onedollar.model.RecordHistoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import com.google.gson.reflect.TypeToken;
import ui.RecordHistoryView;

public class RecordHistoryPresenterImpl implements RecordHistoryPresenter {
    private RecordHistoryView view;
    private Context context;

    /**
     * Null until the first successful load, and each later success overwrites it.
     */
    private List<RecordHistoryItem> recordHistory;

    public RecordHistoryPresenterImpl(Context context, RecordHistoryView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadRecordHistory(long barcode, int from, int pageSize) {
        // Page size must be positive. Otherwise no request or callback happens, and the division
        // in computePageIndex is never reached.
        if (pageSize > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageindex", computePageIndex(from, pageSize));
            params.put("pagesize", pageSize);
            params.put("barcode", barcode);

            ApiClientHelper.postRequest(ApiUrls.getWinningRecordHistoryListUrl(), new TypeToken<List<RecordHistoryItem>>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<List<RecordHistoryItem>>>() {
                @Override
                public void onResponse(ApiResult<List<RecordHistoryItem>> response) {
                    if (!response.success) {
                        // A server-side failure shows the error without calling onLoaded, so the
                        // stored list stays as it was.
                        view.showError(response.getErrorMessage());
                    } else {
                        recordHistory = response.getData();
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
    public List<RecordHistoryItem> getRecordHistory() {
        return this.recordHistory;
    }

    /**
     * Example: offset 0 with size 15 gives page 1, and offset 15 gives page 2.
     */
    private int computePageIndex(int from, int pageSize) {
        return (from / pageSize + 1);
    }
}

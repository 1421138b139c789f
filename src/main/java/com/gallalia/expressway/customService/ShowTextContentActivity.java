/*
 * startWithId passes the news id in the intent, and onCreate binds the views, reads the id and
 * posts {"id": newsId} to the news detail URL. Loading is shown before the request and hidden in
 * both the response and error listeners. A successful result fills the title, time line and
 * WebView. A failed result toasts the server's message, and a network error toasts a fixed string.
 * onDestroy cancels requests registered under this activity.
 */
package com.gallalia.expressway.customService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.customService.model.RecentNewsDetail;
import com.gallalia.expressway.customService.model.RecentNewsDetailObj;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯详情: 按资讯 id 请求详情, 显示标题、时间、阅读量和正文(HTML)
 */
public class ShowTextContentActivity extends BaseActivity {

    private static final String EXTRA_NEWS_ID = "news_id";

    private TextView titleText;
    private TextView timeText;
    private WebView contentView;
    private int newsId;

    public static void startWithId(Activity activity, int id) {
        Intent intent = new Intent(activity, ShowTextContentActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_text_content);
        setTitle(R.string.recent_news);
        titleText = (TextView) findViewById(R.id.tv_news_title);
        timeText = (TextView) findViewById(R.id.tv_news_time);
        contentView = (WebView) findViewById(R.id.wv_news_content);
        if (getIntent() != null) {
            // A missing extra gives -1, and the request is still sent with that id; if there is no
            // intent, newsId stays 0.
            newsId = getIntent().getIntExtra(EXTRA_NEWS_ID, -1);
        }
        requestDetail();
    }

    private void requestDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", newsId);

        showLoading();
        // The anonymous TypeToken subclass keeps the generic type available at runtime for Gson
        // parsing. The activity is also passed as the last argument, and onDestroy passes the same
        // object to cancelRequests.
        ApiClientHelper.postRequest(ApiUrls.getRecentNewsModelUrl(), new TypeToken<RecentNewsDetailObj>() {
        }, new JSONObject(params), new Response.Listener<ApiResult<RecentNewsDetailObj>>() {
            @Override
            public void onResponse(ApiResult<RecentNewsDetailObj> response) {
                hideLoading();
                // A successful response with null data or a null detail only hides the loading
                // view, with no toast and no content shown.
                if (response.success) {
                    RecentNewsDetailObj obj = response.getData();
                    if (obj != null && obj.recentNewsDetailVo != null) {
                        showDetail(obj.recentNewsDetailVo);
                    }
                } else {
                    ToastUtils.showToast(context, response.getErrorMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                ToastUtils.showToast(context, R.string.network_is_not_connected);
            }
        }, this);
    }

    private void showDetail(RecentNewsDetail detail) {
        // Empty or null strings become "", so the views show blank text instead of "null".
        titleText.setText(TextUtils.isEmpty(detail.title) ? "" : detail.title);
        // visitQuantity is passed unchanged as the second format argument of news_time_and_visits.
        timeText.setText(getString(R.string.news_time_and_visits,
                TextUtils.isEmpty(detail.createTime) ? "" : detail.createTime, detail.visitQuantity));
        // 正文为 HTML 片段
        contentView.loadDataWithBaseURL(null, TextUtils.isEmpty(detail.content) ? "" : detail.content,
                "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps pending listeners from updating views of an
        // activity being torn down.
        ApiClientHelper.cancelRequests(this);
        super.onDestroy();
    }
}

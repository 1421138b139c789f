/*
 * A screen that shows one-dollar goods detail in a WebView, loaded either from an HTML string or
 * from a URL. start passes the content, its type and a title as extras. handleIntent reads them,
 * initData sets up the web view and loads the content by type, and the two client classes show
 * load progress. Back steps through web history before it closes the screen, and the title bar's
 * left button closes it too. The screen needs no login, and initViews, restoreState,
 * releaseResources and onLoginResult do nothing.
 */
package com.gallalia.expressway.onedollar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.utils.StringUtils;

/**
 * Description:一元购商品详情，支持两种格式（HTML、链接）
 */
public class DetailActivity extends BasicActivity {

    /**
     * Values for the type extra. With TYPE_HTML, url holds markup, and with TYPE_URL it holds an
     * address.
     */
    public static final int TYPE_HTML = 0;
    public static final int TYPE_URL = 1;

    private static final String EXTRA_KEY_URL = "extra_key_url";
    private static final String EXTRA_KEY_TITLE = "extra_key_title";
    private static final String EXTRA_KEY_TYPE = "extra_key_type";

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.webView)
    protected WebView mWebView;

    @Bind(R.id.pb_load)
    protected ProgressBar mLoadProgress;

    private String url;
    private int type;
    private String title;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so context must be an activity.
     */
    public static void start(Context context, String url, int type, String title) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_KEY_URL, url);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_onedollar_goods_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        String tmpUrl = intent.getStringExtra(EXTRA_KEY_URL);
        // finish() only marks the screen to close. This method keeps going, and the rest of
        // onCreate, including initData, still runs with the empty url.
        if (TextUtils.isEmpty(tmpUrl)) {
            finish();
        }

        this.url = tmpUrl;

        // If the type extra is missing, it falls back to TYPE_HTML.
        this.type = intent.getIntExtra(EXTRA_KEY_TYPE, TYPE_HTML);
        this.title = intent.getStringExtra(EXTRA_KEY_TITLE);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onLoginResult(boolean isLoggedIn) {
    }

    @Override
    protected void initData() {
        mTitleView.setTitle(title);

        WebSettings settings = mWebView.getSettings();
        // JavaScript, file access and DOM storage are on. Wide viewport together with overview
        // mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalFadingEdgeEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalFadingEdgeEnabled(false);

        switch (type) {
            case TYPE_HTML:
                // With a null base URL the markup loads as about:blank, so relative links in it
                // have no site to resolve against.
                mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
                break;
            case TYPE_URL:
                mWebView.loadUrl(url);
                break;
            // Any other type value loads nothing.
            default:
                break;
        }

        mWebView.setWebViewClient(new DetailWebViewClient());
        mWebView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void onBackPressed() {
        // Back goes through the web history first and closes the screen only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For a URL that StringUtils accepts, this shows the progress bar and loads the URL in
            // this same view. It returns false in every case.
            if (StringUtils.isValidUrl(url)) {
                if(mLoadProgress != null){
                    mLoadProgress.setVisibility(View.VISIBLE);
                }
                view.loadUrl(url);
            }
            return false;
        }

        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public void onPageFinished(WebView view, final String url) {
        }

    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. At 100 the bar hides until the next accepted link shows
            // it again.
            if(mLoadProgress != null){
                mLoadProgress.setProgress(newProgress);
                if(newProgress == 100){
                    mLoadProgress.setVisibility(View.GONE);
                }
            }
        }
    }
}

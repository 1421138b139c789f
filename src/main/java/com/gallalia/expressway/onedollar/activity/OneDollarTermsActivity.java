/*
 * Shows a page of terms that needs no intent data, saved state or loaded data. It only sets its
 * title and closes when the title bar's left button is pressed. Every other hook from
 * BasicActivity is left empty.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;

/**
 * 描述: 一块钱加油服务协议
 */
public class OneDollarTermsActivity extends BasicActivity {

    private TitleView mTitleView;

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected boolean needLogin() {
        // Returns false, telling BasicActivity that this page does not require a logged-in user.
        return false;
    }

    @Override
    protected void onLoginResult(boolean isLoggedIn) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_onedollar_terms;
    }

    @Override
    protected void initViews() {
        // The layout must contain a TitleView with id title_bar, or this cast fails.
        mTitleView = (TitleView) findViewById(R.id.title_bar);
        mTitleView.setTitle(R.string.one_dollar_terms_title);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Uses mTitleView, so it depends on initViews having already assigned it.
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Only the left button acts; it closes the page.
                finish();
            }

            @Override
            public void onTitleClick(View title) {

            }

            @Override
            public void onRightClick(View right) {

            }
        });
    }
}

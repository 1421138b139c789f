/*
 * Base class for the one-dollar screens that fixes the start-up order. The order is theme, layout,
 * an optional login check, then initViews, handleIntent, restoreState, initData, initListeners,
 * and last, EventBus registration for login events. Subclasses supply each step. A layout id of
 * zero or below closes the screen before anything else. A screen that needs login when no user is
 * signed in opens the login page and finishes without running the remaining steps.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BasicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout inflates with it.
        setTheme(getThemeRes());

        final int resId = getLayoutRes();
        if (resId <= 0) {
            finish();
            return;
        }
        setContentView(resId);

        if (needLogin() && !UserSession.isLoggedIn()) {
            openActivity(LoginPageActivity.class);
            finish();
        } else {
            initViews();

            final Intent intent = getIntent();
            if (intent != null) {
                handleIntent(intent);
            }

            // restoreState runs only when the activity is recreated, after handleIntent, so saved
            // values can override values taken from the intent.
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }

            initData();
            initListeners();

            // Registration comes last, so onLoginEvent cannot arrive before initialization has
            // run.
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        boolean isLoggedIn = event.getLoginResult();
        onLoginResult(isLoggedIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // releaseResources runs after unregistering, so no login event reaches a screen whose
        // resources are released.
        releaseResources();
    }

    /**
     * 是否需要登录
     */
    protected abstract boolean needLogin();

    /**
     * Called only when getIntent() returns non-null.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Called only when there is saved state to restore.
     */
    protected abstract void restoreState(Bundle savedInstanceState);

    protected abstract void onLoginResult(boolean isLoggedIn);

    protected abstract int getThemeRes();

    /**
     * Layout资源Id
     */
    protected abstract int getLayoutRes();

    protected abstract void initViews();

    protected abstract void releaseResources();

    protected abstract void initData();

    protected abstract void initListeners();
}

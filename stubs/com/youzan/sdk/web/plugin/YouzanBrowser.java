/*
 * Stand-in for the YouZan shop SDK (not served by any registry): the WebView that shows the shop pages. A page's
 * request for the signed-in user reaches the subscribed UserInfoEvent through requestUserInfo (called by a run
 * or test, as the page's bridge would).
 */
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;

public class YouzanBrowser extends WebView implements IBridgeEnv {

    private UserInfoEvent userInfoEvent;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void subscribe(UserInfoEvent event) {
        userInfoEvent = event;
    }

    /** The page asks for the signed-in user; false if nothing is subscribed. */
    public boolean requestUserInfo() {
        if (userInfoEvent == null) {
            return false;
        }
        userInfoEvent.call(this);
        return true;
    }

    /** Goes back one page; false when there is no page to go back to. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}

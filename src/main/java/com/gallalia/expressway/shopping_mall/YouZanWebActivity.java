/*
 * Shows a shop page in a YouzanBrowser and keeps the shop's logged-in user in step with the app
 * session. onCreate registers on the EventBus and attaches the user info handler before loading
 * the URL from the intent. When the page asks for user info, a logged-in user is synced at once.
 * Otherwise the login page opens, and the resulting LoginEvent either syncs the user or goes back.
 * Back presses step back through web history before leaving the activity.
 */
package com.gallalia.expressway.shopping_mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;

import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.LoginEvent;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.utils.StringUtils;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 有赞商城专用页面
 */
public class YouZanWebActivity extends BaseActivity {
    /**
     * 商品详情的URL地址
     */
    public static final String EXTRA_GOODS_URL = "goods_url";
    public static final String EXTRA_TITLE = "title";
    /**
     * URL actually loaded: the intent extra, or the built-in default when the extra is empty.
     */
    private String goodsUrl;
    @Bind(R.id.webview)
    protected YouzanBrowser mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_zan_web);
        // Registering here lets onLoginEvent receive the login result after the login page opened
        // by the user info handler.
        EventBus.getDefault().register(this);
        // The handler is attached before the first URL load.
        subscribeUserInfo();
        loadIntent(getIntent());
    }

    private void loadIntent(Intent intent) {
        this.goodsUrl = intent.getStringExtra(EXTRA_GOODS_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // Falls back to the goods_detail string when no title is given.
        setTitleText(StringUtils.isEmpty(title) ? getResources().getString(R.string.goods_detail) : title);
        if (StringUtils.isEmpty(goodsUrl)) {
            //当goodsUrl为空时，跳默认显示
            goodsUrl = "https://kdt.im/2e9wyr";
        }

        mWebView.loadUrl(goodsUrl);
    }

    /**
     * 订阅wap获取用户信息事件
     * (使用有赞SDK的打通登陆接口后，下面会收到用户信息请求)
     */
    private void subscribeUserInfo() {
        mWebView.subscribe(new UserInfoEvent() {
            @Override
            public void call(IBridgeEnv bridgeEnv) {
                /**
                 * 后台拿到用户数据后，必须通过 YouzanBrowser 的 subscribe 方法
                 * 传入 {@link UserInfoEvent } 参数，主动向 h5 发送用户数据。
                 * 否则打通登录无法生效，h5 拿不到正确的用户信息。
                 */
                 if (UserSession.isLoggedIn()) {
                    syncUser();
                } else {
                    // The login result comes back through onLoginEvent, which then syncs the user
                    // or leaves the page.
                    openActivity(LoginPageActivity.class);
                }
            }
        });
    }


    public static void start(Context context, String goodsUrl, String title) {
        // An empty URL launches nothing, so the default URL in loadIntent is reached only through
        // other ways of starting this activity.
        if (StringUtils.isEmpty(goodsUrl)) {
            return;
        }
        Intent intent = new Intent(context, YouZanWebActivity.class);
        intent.putExtra(EXTRA_GOODS_URL, goodsUrl);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }


    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event.getLoginResult()) {
            syncUser();
        } else {
            // A failed login goes back through onBackPressed, so the web page goes back first if
            // it has history.
            onBackPressed();
        }
    }


    /**
     * 同步有赞用户信息
     */
    private void syncUser() {
        // The user id and account are always set. Nickname and phone are set only when non-empty.
        // The user is then registered into this browser through the shop SDK.
        YouzanUser user = new YouzanUser();
        UserProfile currentUser = UserSession.getCurrentUser();
        user.setUserId(currentUser.userAppId);
        if (!StringUtils.isEmpty(currentUser.userName)) {
            user.setNickName(currentUser.userName);
        }
        if (!StringUtils.isEmpty(currentUser.contactPhone)) {
            user.setTelephone(currentUser.contactPhone);
        }
        user.setUserName(currentUser.userAccount);
        YouzanSDK.syncRegisterUser(mWebView, user);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus no longer holds this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // pageGoBack returning false means the page could not go back, so the activity handles
        // back normally.
        if (!mWebView.pageGoBack()) {
            super.onBackPressed();
        }
    }
}

/*
 * Keeps the one Application object in a static field for app-wide access, then sets up the app's
 * services in a fixed order in onCreate: base URL, HTTP client, user session, session error
 * handling, foreground tracking, push, social platform config and the chat message listener.
 * getInstance returns null and getAppContext throws NullPointerException if called before onCreate
 * has run.
 */
package com.gallalia.expressway.application;

import android.app.Application;
import android.content.Context;

import com.gallalia.expressway.R;
import com.gallalia.expressway.login.ErrorNotifier;
import com.gallalia.expressway.login.SessionErrorHandler;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.push.PushHelper;
import com.gallalia.expressway.utils.SocialUtils;

import api.ApiClientHelper;
import api.ApiUrls;
import app.chat.ChatMessageReceiver;
import io.rong.imlib.RongIMClient;

/**
 * 应用入口: 启动时初始化网络、用户会话、推送、第三方登录和聊天消息的接收
 */
public class ExApplication extends Application {

    private static ExApplication instance;

    public static ExApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initializer runs, so getInstance and getAppContext already return
        // this application during the calls below.
        instance = this;
        // 服务器地址: 系统属性 api.base.url 优先, 否则取 R.string.api_base_url
        ApiUrls.setBaseUrl(System.getProperty("api.base.url", getString(R.string.api_base_url)));
        ApiClientHelper.init(this);
        UserSession.init(this);
        ErrorNotifier.setErrorCallback(new SessionErrorHandler());
        // From here on every activity start and stop updates the tracker's count.
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        PushHelper.getInstance().init(this);
        SocialUtils.initPlatformConfig();
        RongIMClient.setOnReceiveMessageListener(new ChatMessageReceiver(this));
    }
}

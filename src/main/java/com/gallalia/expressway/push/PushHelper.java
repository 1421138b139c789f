/*
 * Lazily created singleton over the Getui PushManager. init starts the SDK with GetPushService and
 * routes incoming messages to GetIntentService. Each other method forwards one call with the given
 * Context.
 */
package com.gallalia.expressway.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Push服务助手类
 */
public class PushHelper {
    private static PushHelper instance;

    /**
     * Created on first call; the synchronized block stops two threads from both constructing an
     * instance.
     */
    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }

        return instance;
    }

    private PushHelper() {
    }

    /**
     * 初始化个推 SDK 服务并注册接收消息的服务
     */
    public void init(Context context) {
        // Both calls are needed: the first starts the push service, and the second names the class
        // that receives message data and the client id.
        PushManager.getInstance().initialize(context, GetPushService.class);
        PushManager.getInstance().registerPushIntentService(context, GetIntentService.class);
    }

    public String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

    public void stopPush(Context context) {
        PushManager.getInstance().stopService(context);
    }

    public void turnOnPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    public void turnOffPush(Context context) {
        PushManager.getInstance().turnOffPush(context);
    }

    public boolean isPushTurnedOn(Context context) {
        return PushManager.getInstance().isPushTurnedOn(context);
    }

    public boolean sendFeedbackMessage(Context context, String taskid,
                                        String messageid, int actionid) {
        return PushManager.getInstance().sendFeedbackMessage(context, taskid,
                messageid, actionid);
    }
}

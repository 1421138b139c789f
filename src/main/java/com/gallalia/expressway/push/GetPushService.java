package com.gallalia.expressway.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务, 由 PushManager.initialize 启动; 消息由 GetIntentService 接收
 */
public class GetPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

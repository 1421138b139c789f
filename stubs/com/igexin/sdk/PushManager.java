/*
 * Stand-in for the Getui push SDK (not served by any registry). There is no push server here: a run or test plays
 * it through deliverClientId and deliverMessage, which hand a client id or a pass-through message to the service
 * registered with registerPushIntentService (created on first use, on the main thread), as long as the push
 * service is initialized and turned on. Receipt feedback sent by the app is kept in getSentFeedback().
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private final List<FeedbackCmdMessage> sentFeedback =
            Collections.synchronizedList(new ArrayList<FeedbackCmdMessage>());
    private Context context;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private boolean initialized;
    private boolean pushOn = true;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
        initialized = true;
        if (userServiceClass != null) {
            context.startService(new Intent(context, userServiceClass));
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        intentServiceClass = serviceClass;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public void stopService(Context context) {
        initialized = false;
        if (intentService != null) {
            intentService.onDestroy();
            intentService = null;
        }
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return initialized && pushOn;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (!initialized || clientId == null) {
            return false;
        }
        sentFeedback.add(new FeedbackCmdMessage(null, taskid, String.valueOf(actionid), null,
                System.currentTimeMillis(), clientId));
        return true;
    }

    /** Test hook: the receipt feedback the app has sent, oldest first (action id as text, no result). */
    public List<FeedbackCmdMessage> getSentFeedback() {
        return sentFeedback;
    }

    /** Test hook, as the push server: assigns this device's client id and tells the registered service. */
    public boolean deliverClientId(final String cid) {
        if (!isPushTurnedOn(context) || intentServiceClass == null) {
            return false;
        }
        clientId = cid;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                service().onReceiveClientId(context, cid);
            }
        });
        return true;
    }

    /** Test hook, as the push server: hands a pass-through message to the registered service. */
    public boolean deliverMessage(String taskId, String messageId, byte[] payload) {
        if (!isPushTurnedOn(context) || intentServiceClass == null) {
            return false;
        }
        final GTTransmitMessage msg = new GTTransmitMessage(null, taskId, messageId, payload,
                context.getPackageName(), clientId);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                service().onReceiveMessageData(context, msg);
            }
        });
        return true;
    }

    private GTIntentService service() {
        if (intentService == null) {
            try {
                intentService = intentServiceClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + intentServiceClass.getName(), e);
            }
            intentService.attach(context);
            intentService.onCreate();
        }
        return intentService;
    }

    private static void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}

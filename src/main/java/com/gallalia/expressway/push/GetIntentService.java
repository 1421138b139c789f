/*
 * Receives Getui push callbacks: message payloads, the client id, online state and command
 * results. A payload is decoded as text, cut to start at its first brace and parsed with Gson into
 * an AwardNoticePushObj. Depending on its type, it may be shown as an award dialog, and it is
 * recorded by order id in the shared PendingNoticeCache. The cache lets a type 2 notice show at
 * most once per order, while type 1 always shows and overwrites the entry. Dialogs start through a
 * Handler, at once when ForegroundTracker reports the app visible, or after NOTICE_DELAY_MS for
 * type 1 when it is not.
 */
package com.gallalia.expressway.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.gallalia.expressway.application.ForegroundTracker;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.onedollar.activity.AwardNoticeDlgActivity;
import com.gallalia.expressway.onedollar.model.AwardNoticePushObj;
import com.gallalia.expressway.utils.LogUtils;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class GetIntentService extends GTIntentService {

    private final String TAG = GetIntentService.class.getSimpleName();
    /**
     * No-argument Handler, bound to the thread that creates the service. Both dialog paths post to
     * it.
     */
    private Handler handler = new Handler();

    /**
     * Milliseconds a type 1 dialog waits when the app is not visible.
     */
    public final static int NOTICE_DELAY_MS = 5000;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.debug(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 发送已收到“透传”的反馈
        boolean ret = PushManager.getInstance().sendFeedbackMessage(
                context, taskid, messageid, 90001);
        LogUtils.debug(TAG, "call sendFeedbackMessage = " + (ret ? "success" : "failed"));

        LogUtils.debug(TAG, "onReceiveMessageData -> " + "appid = " + appid
                + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg + "\ncid = " + cid);

        if (payload == null) {
            LogUtils.error(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset.
            String data = new String(payload);
            LogUtils.debug(TAG, "receiver payload = " + data);

            // Any failure while parsing or handling is caught and only printed, so the message is
            // dropped. This includes a payload with no brace: extractJson returns null, Gson
            // returns null for it, and reading notice.type then throws.
            try {
                Gson gson = new Gson();
                String extractedJson = extractJson(data);
                AwardNoticePushObj notice = gson.fromJson(extractedJson, AwardNoticePushObj.class);
                // Type 1 always shows and then replaces its order's entry. Type 2 shows only when
                // its order has no entry, so the first notice for an order, of either type, blocks
                // later type 2 ones. Other types are ignored.
                if (notice.type == 1)
                {
                    showNotice(notice);
                    PendingNoticeCache.getInstance().getNotices().put(notice.objJson.orderId, notice);
                } else if (notice.type == 2)//同一订单只弹出一次
                {
                    if (!PendingNoticeCache.getInstance().getNotices().containsKey(notice.objJson.orderId)) {
                        showNotice(notice);
                        // Cached even when showNotice skipped it because the app was hidden, so a
                        // later type 2 for this order stays suppressed.
                        PendingNoticeCache.getInstance().getNotices().put(notice.objJson.orderId, notice);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A type 2 notice that arrives while the app is not visible is dropped, not delayed.
     */
    private void showNotice(final AwardNoticePushObj notice) {
        //如果应用不在前台，type 为 1 时延迟弹出
        if (!ForegroundTracker.getInstance().getAppVisible()) {
            LogUtils.debug(TAG, "not launched");
            if (notice.type == 1)
            {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AwardNoticeDlgActivity.start(getApplicationContext(), notice);
                    }
                }, NOTICE_DELAY_MS);
            } else if (notice.type == 2)
            {
                LogUtils.debug(TAG, "do nothing");
            }
        } else {
            LogUtils.debug(TAG, "launched");
            //应用在前台则直接弹出
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AwardNoticeDlgActivity.start(getApplicationContext(), notice);
                }
            });
        }
    }

    /**
     * 提取从第一个“{”开始的json数据，没有则返回null
     */
    private String extractJson(String data) {
        // For the text abc{"a":1} it returns {"a":1}; everything after the first brace is kept,
        // trailing text included.
        String extractedJson = null;
        if (!TextUtils.isEmpty(data)) {
            int jsonStartIndex = data.indexOf("{");
            if (jsonStartIndex >= 0) {
                extractedJson = data.substring(jsonStartIndex);
            }
        }
        return extractedJson;
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        LogUtils.error(TAG, "onReceiveClientId -> " + "clientid = " + cid);

        if (!TextUtils.isEmpty(cid)) {
            LogUtils.debug(TAG, "onReceiveClientId -> " + cid);
            // An empty id is not stored, so the id saved earlier stays.
            UserSession.setPushClientId(cid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.debug(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.debug(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // The casts rely on action 10009 carrying a SetTagCmdMessage and 10006 a
        // FeedbackCmdMessage. Other actions are only logged.
        if (action == 10009) {
            logSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            logFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void logSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // An unlisted numeric code keeps the default unknown-error text; a non-numeric code makes
        // Integer.valueOf throw.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        LogUtils.debug(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void logFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtils.debug(TAG, "onReceiveCommandResult -> " + "appid = " + appid
                + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = "
                + timestamp);
    }

}

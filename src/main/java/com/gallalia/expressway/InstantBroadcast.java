/*
 * Receives broadcasts whose action is "receiveMessage", takes the ChatMessage from the "message"
 * extra, and passes it to the listener set through setListener. Any other action or a null intent
 * is ignored.
 */
package com.gallalia.expressway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callback.ChatMessageListener;

import com.gallalia.expressway.model.ChatMessage;

/**
 * 即时消息广播接收器: 收到 "receiveMessage" 广播时, 把附带的聊天消息交给监听器
 */
public class InstantBroadcast extends BroadcastReceiver {

    /**
     * 广播的 action
     */
    public static final String ACTION_RECEIVE_MESSAGE = "receiveMessage";
    /**
     * 广播中聊天消息(ChatMessage, Serializable)的 key
     */
    public static final String EXTRA_MESSAGE = "message";

    private ChatMessageListener listener;

    public void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        // A missing extra gives null, which the listener still receives; an extra of another type
        // throws ClassCastException here.
        ChatMessage message = (ChatMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        // With no listener set, the broadcast is dropped.
        if (listener != null) {
            listener.onMessageReceived(message);
        }
    }
}

/*
 * Stand-in for the RongCloud IM SDK (not served by any registry). There is no chat server here; the app's
 * backend (stubs/backend) issues chat tokens of the form "rc-" + userId + "-" + random part. connect accepts a
 * token of that form and answers onSuccess(userId); any other token gets onTokenIncorrect. Answers come on the main thread's next turn.
 * Receiving: the app sets one OnReceiveMessageListener; deliverMessage stands for the chat server pushing a
 * message from another user to this client, which gets it only while connected.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    private static final String TOKEN_PREFIX = "rc-";

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveMessageListener;

    private String currentUserId;

    private RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        final String userId = userIdOf(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onTokenIncorrect();
                } else {
                    client.currentUserId = userId;
                    callback.onSuccess(userId);
                }
            }
        });
        return client;
    }

    /** The user id a well-formed token was issued for, or null. */
    private static String userIdOf(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        int end = token.lastIndexOf('-');
        if (end <= TOKEN_PREFIX.length() || end == token.length() - 1) {
            return null;
        }
        return token.substring(TOKEN_PREFIX.length(), end);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * Test hook: the server delivers a message from senderUserId to the connected user, on the main thread's next
     * turn. Without a connection or a listener nothing arrives.
     */
    public void deliverMessage(String senderUserId, MessageContent content) {
        final OnReceiveMessageListener listener = receiveMessageListener;
        if (currentUserId == null || listener == null) {
            return;
        }
        final Message message = new Message(senderUserId, System.currentTimeMillis(), content);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceived(message, 0);
            }
        });
    }

    /** The user id of the last successful connect, or null. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public interface OnReceiveMessageListener {

        /** left: how many more messages follow in this batch. */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

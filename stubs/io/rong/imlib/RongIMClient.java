/*
 * Stand-in for the RongCloud IM SDK (not served by any registry). There is no chat server here; the app's
 * backend (stubs/backend) issues chat tokens of the form "rc-" + userId + "-" + random part. connect accepts a
 * token of that form and answers onSuccess(userId); any other token gets onTokenIncorrect. Answers come on the main
 * thread's next turn.
 * Sending: sendMessage refuses while not connected; otherwise the message is kept for its target user. One process
 * is one phone here, so the kept messages are static: when a user connects, those kept for them go to the one
 * OnReceiveMessageListener the app set, as the chat server hands a phone coming online what was sent to it.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    private static final String TOKEN_PREFIX = "rc-";

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveMessageListener;
    /** Messages sent and not yet handed over, by target user id. */
    private static final Map<String, List<Message>> heldMessages = new HashMap<>();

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
                    handOver(userId);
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

    /** Hands the messages kept for this user to the listener, in the order they were sent. */
    private static void handOver(String userId) {
        OnReceiveMessageListener listener = receiveMessageListener;
        List<Message> held = heldMessages.get(userId);
        if (listener == null || held == null) {
            return;
        }
        heldMessages.remove(userId);
        for (int i = 0; i < held.size(); i++) {
            listener.onReceived(held.get(i), held.size() - 1 - i);
        }
    }

    /** Sends content from the connected user to targetId; the callback is answered on the main thread's next turn. */
    public void sendMessage(Conversation.ConversationType type, final String targetId, final MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Message message = new Message(currentUserId, System.currentTimeMillis(), content);
                callback.onAttached(message);
                if (currentUserId == null) {
                    callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                    return;
                }
                if (!heldMessages.containsKey(targetId)) {
                    heldMessages.put(targetId, new ArrayList<Message>());
                }
                heldMessages.get(targetId).add(message);
                callback.onSuccess(message);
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
        UNKNOWN(-1),
        /** Not connected to the chat server. */
        RC_NET_CHANNEL_INVALID(30001);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

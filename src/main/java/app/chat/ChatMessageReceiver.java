/*
 * Turns each incoming text message from the IM client into a ChatMessage addressed to the
 * signed-in user. It saves the message through ChatMessageRepository, then broadcasts it with the
 * whole message as an extra.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;

import com.gallalia.expressway.InstantBroadcast;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.ChatMessage;

import app.chat.store.ChatMessageRepository;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 收到车友的聊天消息: 存入本地聊天库(未读, messageType 2), 再发出 "receiveMessage" 广播,
 * 由各页面点亮未读提示
 */
public class ChatMessageReceiver implements RongIMClient.OnReceiveMessageListener {

    private Context context;

    /**
     * Keeps only the application context, which the repository and sendBroadcast both use.
     */
    public ChatMessageReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true once the message is saved and broadcast, and false when it is skipped.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        // 只处理文字消息; 未登录时没有本地账号可以对应
        if (!(message.getContent() instanceof TextMessage) || UserSession.getCurrentUser() == null) {
            return false;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserAccount(message.getSenderUserId());
        chatMessage.setTargetUserAccount(UserSession.getUserAccount());
        chatMessage.setContent(((TextMessage) message.getContent()).getContent());
        chatMessage.setMessageType(2);
        // The creation time is the sender's send time, not the time the message arrived.
        chatMessage.setCreateTime(message.getSentTime());
        chatMessage.setIsRead(0);
        new ChatMessageRepository(context).saveMessage(chatMessage);

        Intent intent = new Intent(InstantBroadcast.ACTION_RECEIVE_MESSAGE);
        intent.putExtra(InstantBroadcast.EXTRA_MESSAGE, chatMessage);
        context.sendBroadcast(intent);
        return true;
    }
}

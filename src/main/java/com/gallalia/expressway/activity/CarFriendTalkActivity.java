/*
 * Runs a one-to-one chat with a nearby car fan. start passes the account, name and avatar, and
 * onCreate reads the account and name. onCreate then loads up to 100 stored messages, oldest
 * first, marks the target's unread messages as read, and registers a receiver for incoming
 * messages. Sending saves the message locally and shows it before the chat SDK reports a result;
 * on error it is removed again and the text is restored. A broadcast from the current target
 * reloads the whole history. The messages list is shared with the adapter and changed only in
 * place.
 */
package com.gallalia.expressway.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.callback.ChatMessageListener;
import app.chat.store.ChatMessageRepository;

import com.gallalia.expressway.InstantBroadcast;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.CarFriendTalkAdapter;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.ChatMessage;
import com.gallalia.expressway.model.NearbyCarFansItem;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 与附近车友聊天: 本地聊天记录 + 输入发送
 * <p>
 * 消息保存在本地聊天库(tb_chat_message). messageType 1 为自己发出, 2 为收到; 收到的消息 userAccount 为对方账号.
 */
public class CarFriendTalkActivity extends BaseActivity {

    private static final String TAG = CarFriendTalkActivity.class.getSimpleName();

    private static final String EXTRA_USER_ACCOUNT = "user_account";
    private static final String EXTRA_USER_NAME = "user_name";
    private static final String EXTRA_AVATAR_URL = "avatar_url";

    /**
     * 打开页面时加载的最近消息条数
     */
    private static final int MAX_MESSAGE_COUNT = 100;

    private RecyclerView recyclerView;
    private EditText inputEdit;

    private CarFriendTalkAdapter adapter;
    /**
     * The adapter is given this list, so every change here must be followed by an adapter notify
     * call.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    private ChatMessageRepository repository;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private InstantBroadcast messageReceiver;

    /**
     * 对方账号、昵称
     */
    private String targetAccount;
    private String targetName;

    /**
     * 打开与车友的聊天页面. NearbyCarFansItem 不可序列化, 只传需要的字段
     */
    public static void start(Context context, NearbyCarFansItem item) {
        Intent intent = new Intent(context, CarFriendTalkActivity.class);
        intent.putExtra(EXTRA_USER_ACCOUNT, item.userAccount);
        intent.putExtra(EXTRA_USER_NAME, item.userName);
        intent.putExtra(EXTRA_AVATAR_URL, item.avatarUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_friend_talk);
        if (getIntent() != null) {
            targetAccount = getIntent().getStringExtra(EXTRA_USER_ACCOUNT);
            targetName = getIntent().getStringExtra(EXTRA_USER_NAME);
        }
        // Falls back to a fixed title when no name was passed.
        setTitle(TextUtils.isEmpty(targetName) ? getString(R.string.nearby_car_fans) : targetName);

        repository = new ChatMessageRepository(this);
        initView();
        loadMessages();
        // Registered after the first load, so a broadcast handled from now on reloads a list that
        // is already set up.
        registerMessageReceiver();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_talk_list);
        inputEdit = (EditText) findViewById(R.id.et_talk_input);
        findViewById(R.id.btn_talk_send).setOnClickListener(this);

        adapter = new CarFriendTalkAdapter(this, messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Short conversations sit at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 从本地库读取两人的聊天记录(按时间正序显示), 并把对方发来的未读消息标为已读
     */
    private void loadMessages() {
        messages.clear();
        List<ChatMessage> saved = repository.queryMessagePage(UserSession.getUserAccount(), targetAccount,
                System.currentTimeMillis() + 1, 0, MAX_MESSAGE_COUNT);
        if (saved != null) {
            // 查询结果按时间倒序
            Collections.reverse(saved);
            // After the reverse, the newest message is last, which is the row scrollToBottom
            // targets.
            messages.addAll(saved);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
        // Marks every unread message from the target, not only the ones just loaded.
        markMessagesRead();
    }

    private void markMessagesRead() {
        List<ChatMessage> unreadMessages = repository.getUnreadMessages();
        if (unreadMessages == null) {
            return;
        }
        for (ChatMessage message : unreadMessages) {
            // Only messages whose sender is the current target are marked; unread messages from
            // other users stay unread.
            if (targetAccount != null && targetAccount.equals(message.getUserAccount())) {
                message.setIsRead(1);
                repository.updateMessage(message);
            }
        }
    }

    /**
     * 发送: 保存到本地库并显示, 再经聊天 SDK 发给对方账号; 发送失败时撤回并提示
     */
    private void sendMessage() {
        String content = inputEdit.getText().toString().trim();
        // The text is trimmed first, so input with only spaces is rejected.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.content_empty_notify);
            return;
        }
        UserProfile user = UserSession.getCurrentUser();
        final ChatMessage message = new ChatMessage();
        message.setUserAccount(UserSession.getUserAccount());
        message.setUserName(user.userName);
        message.setUserAvatarUrl(user.avatarUrl);
        message.setTargetUserAccount(targetAccount);
        message.setContent(content);
        // Type 1 means sent by self; it is stored as read because the user wrote it.
        message.setMessageType(1);
        message.setCreateTime(System.currentTimeMillis());
        message.setIsRead(1);
        // Saved before sending. onError deletes it by id only if getId() is non-null after this
        // save.
        repository.saveMessage(message);
        // The SDK call returns before the result arrives, so onError can run after the message was
        // added to the list below.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetAccount,
                TextMessage.obtain(content), null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message sent) {
                    }

                    @Override
                    public void onSuccess(Message sent) {
                    }

                    @Override
                    public void onError(Message sent, RongIMClient.ErrorCode errorCode) {
                        Log.e(TAG, "Failed to send chat message, error code: " + errorCode.getValue());
                        // 未发出的消息从本地库和列表中撤回, 内容放回输入框
                        if (message.getId() != null) {
                            repository.deleteMessage(message.getId());
                        }
                        // Found by object equality; it is the same object added to the list after
                        // this call.
                        int index = messages.indexOf(message);
                        if (index >= 0) {
                            messages.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                        inputEdit.setText(content);
                        ToastUtils.showToast(CarFriendTalkActivity.this, R.string.chat_send_failed);
                    }
                });

        // The message shows at once, before the SDK confirms delivery.
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
        inputEdit.setText("");
    }

    private void scrollToBottom() {
        if (messages.size() > 0) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * 收到对方的新消息时重新读取聊天记录
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(InstantBroadcast.ACTION_RECEIVE_MESSAGE);
        messageReceiver = new InstantBroadcast();
        messageReceiver.setListener(new ChatMessageListener() {
            @Override
            public void onMessageReceived(ChatMessage message) {
                // Messages from any other sender are ignored by this page.
                if (message != null && targetAccount != null
                        && targetAccount.equals(message.getUserAccount())) {
                    // Reloads the history and marks the new message read in one pass.
                    loadMessages();
                }
            }
        });
        registerReceiver(messageReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the title bar's back button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_talk_send:
                sendMessage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown so no broadcast reaches a destroyed page.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }
}

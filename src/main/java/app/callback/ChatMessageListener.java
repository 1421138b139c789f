/*
 * Callback contract through which a received ChatMessage reaches its listener.
 */
package app.callback;

import com.gallalia.expressway.model.ChatMessage;

public interface ChatMessageListener {

    void onMessageReceived(ChatMessage message);
}

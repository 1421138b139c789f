/*
 * Stand-in for the RongCloud IM SDK (not served by any registry): a chat message as the client receives it, with
 * the sender's user id, the time the server took it (ms) and its content.
 */
package io.rong.imlib.model;

public class Message {

    private final String senderUserId;
    private final long sentTime;
    private final MessageContent content;

    public Message(String senderUserId, long sentTime, MessageContent content) {
        this.senderUserId = senderUserId;
        this.sentTime = sentTime;
        this.content = content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }
}

/*
 * Stand-in for the RongCloud IM SDK (not served by any registry): the kind of conversation a message goes to (here
 * only a private one, between two users).
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}

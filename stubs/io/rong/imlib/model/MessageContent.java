/*
 * Stand-in for the RongCloud IM SDK (not served by any registry): the content of a chat message; each kind of
 * message (here only text, io.rong.message.TextMessage) is a subclass.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}

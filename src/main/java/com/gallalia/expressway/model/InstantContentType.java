/*
 * Layout codes for a user's own chat messages (1) and for other people's messages (2).
 */
package com.gallalia.expressway.model;

/**
 *  消息的Layout类型定义
 */

public interface InstantContentType {
    int SELF_CHAT_CONTENT = 1;

    int OTHER_CHAT_CONTENT = 2;
}

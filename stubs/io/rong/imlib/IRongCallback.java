/*
 * Stand-in for the RongCloud IM SDK (not served by any registry): the callback of a message send. onAttached comes
 * first with the message taken for sending, then onSuccess once the server has it, or onError.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {

        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}

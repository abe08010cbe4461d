/*
 * Handles the reply to a message-status update. Only on code 1 is the local message set to state 1
 * and the handler told to redraw, so the list changes only after the server confirms.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;

import okhttp3.Call;

final class MessageStatusCallback extends MyCallback<BaseAckMsg<Object>> {
    final MessageActionHandler actionHandler;
    final Message message;

    MessageStatusCallback(MessageActionHandler actionHandler, Message message) {
        this.actionHandler = actionHandler;
        this.message = message;
    }

    public final void onResult(int code, BaseAckMsg<Object> response, int typeId) {
        BaseAckMsg ack = (BaseAckMsg) response;
        if (code == 1) {
            // The state is changed on the same Message object the list shows, so the redraw that
            // follows picks it up.
            this.message.setMsgState(1);
            this.actionHandler.notifyDataSetChanged();
            return;
        }
        // On failure the local state stays as it was and the list is not redrawn.
        ack.getMsg();
    }

    public final void onErrors(Call call, Exception e, int id) {
    }
}

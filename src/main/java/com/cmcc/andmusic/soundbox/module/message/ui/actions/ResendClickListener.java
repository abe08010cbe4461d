/*
 * Retry tap on a voice message whose send failed. It resets the message's send status and hands
 * the holder, message and the stored error type back to MessageActionHandler.handleSendError.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.VoiceMessageHolder;

final class ResendClickListener implements View.OnClickListener {
    final MessageActionHandler actionHandler;
    final Message message;
    final VoiceMessageHolder holder;
    final MessageActionHandler.SendErrorType errorType;

    ResendClickListener(MessageActionHandler actionHandler, Message message, VoiceMessageHolder holder, MessageActionHandler.SendErrorType errorType) {
        this.actionHandler = actionHandler;
        this.message = message;
        this.holder = holder;
        this.errorType = errorType;
    }

    public final void onClick(View v) {
        // Status 4 is set before handleSendError runs, so that method sees the message already in
        // this state.
        this.message.setMsgSendStatus(4);
        MessageActionHandler.handleSendError(this.actionHandler, this.holder, this.message, this.errorType);
    }
}

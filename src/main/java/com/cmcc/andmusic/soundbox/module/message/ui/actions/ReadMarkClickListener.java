/*
 * Click listener that marks a message handled through MessageActionHandler, but only if it is not
 * handled yet, so repeated taps mark it once.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.soundbox.module.message.bean.Message;

final class ReadMarkClickListener implements View.OnClickListener {
    final MessageActionHandler actionHandler;
    final Message message;

    ReadMarkClickListener(MessageActionHandler actionHandler, Message message) {
        this.actionHandler = actionHandler;
        this.message = message;
    }

    public final void onClick(View v) {
        if (!MessageActionHandler.isMessageHandled(this.actionHandler, this.message)) {
            MessageActionHandler.markMessageHandled(this.actionHandler, this.message);
        }
    }
}

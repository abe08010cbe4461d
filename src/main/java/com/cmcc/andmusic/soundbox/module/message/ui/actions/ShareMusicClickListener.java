/*
 * Share tap on a music message. It shares through MessageActionHandler, using a title and text
 * fixed when the listener was built. It then marks the message handled if needed and logs the
 * "click_33" analytics event against the handler's activity.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.umeng.analytics.MobclickAgent;

final class ShareMusicClickListener implements View.OnClickListener {
    final MessageActionHandler actionHandler;
    final Message message;
    final String shareTitle;
    final String shareContent;

    ShareMusicClickListener(MessageActionHandler actionHandler, Message message, String shareTitle, String shareContent) {
        this.actionHandler = actionHandler;
        this.message = message;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    public final void onClick(View v) {
        // The share runs before marking, so the message is marked even if the share screen is left
        // without sharing.
        MessageActionHandler.shareMusic(this.actionHandler, this.message, this.shareTitle, this.shareContent);
        if (!MessageActionHandler.isMessageHandled(this.actionHandler, this.message)) {
            MessageActionHandler.markMessageHandled(this.actionHandler, this.message);
        }
        // The event is logged on every tap, including repeat taps that mark nothing.
        MobclickAgent.onEvent(this.actionHandler.activity, "click_33");
    }
}

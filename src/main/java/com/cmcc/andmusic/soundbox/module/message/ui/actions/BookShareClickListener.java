/*
 * Handles the share tap on a book message. It checks that the message still has content, shares
 * the book through MessageActionHandler and then marks the message handled.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.cmcc.andmusic.text.StringUtil;

final class BookShareClickListener implements View.OnClickListener {
    final MessageActionHandler actionHandler;
    final Message message;

    BookShareClickListener(MessageActionHandler actionHandler, Message message) {
        this.actionHandler = actionHandler;
        this.message = message;
    }

    public final void onClick(View v) {
        // An empty content shows the invalid-book toast and returns, so nothing is shared or
        // marked.
        if (StringUtil.isEmpty(this.message.getMsgContent())) {
            ToastUtils.show("书籍已失效");
            return;
        }
        MessageActionHandler.shareBook(this.actionHandler, this.message);
        // The handled check makes repeated shares mark the message once.
        if (!MessageActionHandler.isMessageHandled(this.actionHandler, this.message)) {
            MessageActionHandler.markMessageHandled(this.actionHandler, this.message);
        }
    }
}

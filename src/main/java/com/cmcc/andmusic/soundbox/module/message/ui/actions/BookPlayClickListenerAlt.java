/*
 * Handles a tap on a shared-book message. It first checks that the message still carries content,
 * then opens the book through MessageActionHandler, then marks the message handled.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.BookMessageHolder;
import com.cmcc.andmusic.text.StringUtil;

final class BookPlayClickListenerAlt implements View.OnClickListener {
    final MessageActionHandler actionHandler;
    final Message message;
    final BookMessageHolder holder;

    BookPlayClickListenerAlt(MessageActionHandler actionHandler, Message message, BookMessageHolder holder) {
        this.actionHandler = actionHandler;
        this.message = message;
        this.holder = holder;
    }

    public final void onClick(View v) {
        // Empty content means the book is treated as no longer valid: a toast is shown and the
        // method returns before anything is opened or marked.
        if (StringUtil.isEmpty(this.message.getMsgContent())) {
            ToastUtils.show("书籍已失效");
            return;
        }
        // bookId is read from the holder when the tap happens, not from the message.
        MessageActionHandler.openBook(this.actionHandler, this.message, this.holder.bookId);
        // Marking only when the message is not yet handled means repeated taps mark it once.
        if (!MessageActionHandler.isMessageHandled(this.actionHandler, this.message)) {
            MessageActionHandler.markMessageHandled(this.actionHandler, this.message);
        }
    }
}

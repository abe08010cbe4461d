/*
 * Click listener that only dismisses the NoticeDialog it was built with; it keeps the handler
 * reference but does not use it.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.dialog.NoticeDialog;

final class DialogDismissClickListener implements View.OnClickListener {
    final MessageActionHandler actionHandler;
    final NoticeDialog dialog;

    DialogDismissClickListener(MessageActionHandler actionHandler, NoticeDialog dialog) {
        this.actionHandler = actionHandler;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}

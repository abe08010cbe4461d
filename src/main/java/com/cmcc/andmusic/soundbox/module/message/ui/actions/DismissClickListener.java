/*
 * Cancel button of the confirm dialogs built in FriendResponseCallback: a tap only dismisses the
 * dialog it was given and starts no request.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;

final class DismissClickListener implements View.OnClickListener {
    final SystemMessageAdapter adapter;
    final DeleteConfirmDialog dialog;

    DismissClickListener(SystemMessageAdapter adapter, DeleteConfirmDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

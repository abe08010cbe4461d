/*
 * Left-button listener of the book_one confirm, shown before content goes into a source-2 channel.
 * A tap only dismisses that confirm, sends nothing and keeps the choose dialog open.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;

final class DismissOnClickListener implements View.OnClickListener {
    final ChooseChannelDialog chooseDialog;
    final DeleteConfirmDialog confirmDialog;

    DismissOnClickListener(ChooseChannelDialog dialog, DeleteConfirmDialog deleteDialog) {
        chooseDialog = dialog;
        confirmDialog = deleteDialog;
    }

    @Override
    public void onClick(View v) {
        confirmDialog.dismiss();
    }
}

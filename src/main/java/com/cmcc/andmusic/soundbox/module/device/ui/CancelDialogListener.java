/*
 * Left-button listener of the music_books confirm, shown when content is about to go into a
 * channel that already holds songs. A tap only dismisses that confirm; the choose dialog stays
 * open and no request is sent.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;

final class CancelDialogListener implements View.OnClickListener {
    final DeleteConfirmDialog deleteDialog;
    final ChooseChannelDialog chooseDialog;

    CancelDialogListener(ChooseChannelDialog dialog, DeleteConfirmDialog confirmDialog) {
        chooseDialog = dialog;
        this.deleteDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        deleteDialog.dismiss();
    }
}

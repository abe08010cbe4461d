/*
 * Cancel button of the confirmation dialog ChannelSelectHandler shows; it closes only that dialog
 * and sends nothing, so the action dialog stays open.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;

final class DismissDialogListener implements View.OnClickListener {
    final MusicActionDialog dialog;
    final DeleteConfirmDialog deleteDialog;


    DismissDialogListener(MusicActionDialog dialog, DeleteConfirmDialog deleteDialog) {
        this.dialog = dialog;
        this.deleteDialog = deleteDialog;
    }

    @Override
    public void onClick(View v) {
        deleteDialog.dismiss();
    }
}

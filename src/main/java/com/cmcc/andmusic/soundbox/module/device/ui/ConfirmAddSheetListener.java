/*
 * Right-button listener of the music_books confirm for a channel that already has songs. A tap
 * calls addContentToChannel with the saved position and device, then dismisses only the confirm;
 * AddContentCallback handles the reply.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;

final class ConfirmAddSheetListener implements View.OnClickListener {
    final int position;
    final String did;
    final DeleteConfirmDialog deleteDialog;
    final ChooseChannelDialog chooseDialog;

    ConfirmAddSheetListener(ChooseChannelDialog dialog, int position, String did, DeleteConfirmDialog confirmDialog) {
        chooseDialog = dialog;
        this.position = position;
        this.did = did;
        this.deleteDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        chooseDialog.addContentToChannel(position, did);
        deleteDialog.dismiss();
    }
}

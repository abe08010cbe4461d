/*
 * Left-button listener of the music_book confirm, shown before a sheet or song goes into a channel
 * whose sheet source is 2. A tap only dismisses that confirm, sends no request and leaves the
 * choose dialog open.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;

final class CancelSheetDialogListener implements View.OnClickListener {
    final DeleteConfirmDialog deleteDialog;
    final ChooseChannelDialog chooseDialog;

    CancelSheetDialogListener(ChooseChannelDialog dialog, DeleteConfirmDialog confirmDialog) {
        chooseDialog = dialog;
        this.deleteDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        deleteDialog.dismiss();
    }
}

/*
 * Right-button listener of the music_book confirm for a source-2 channel when the dialog holds
 * songs rather than content. A tap picks a sheet name and sends the sheet and song list with the
 * channel's code through SheetApi.setSheetToChannel. It then dismisses the confirm, and
 * AddSheetCallback carries the name on to the rename screen.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;

import java.util.ArrayList;

final class ConfirmSheetListener implements View.OnClickListener {
    final DeleteConfirmDialog deleteDialog;
    final int position;
    final String did;
    final ChooseChannelDialog chooseDialog;

    ConfirmSheetListener(ChooseChannelDialog dialog, int position, String did, DeleteConfirmDialog deleteDialog) {
        this.chooseDialog = dialog;
        this.position = position;
        this.did = did;
        this.deleteDialog = deleteDialog;
    }

    @Override
    public void onClick(View v) {
        String sheetName;
        // With a single song, musicList is replaced by a one-item list holding that song, and the
        // song's name serves as the sheet name.
        if (chooseDialog.musicModel == null) {
            sheetName = chooseDialog.sheet.getSheetName();
        } else {
            chooseDialog.musicList = new ArrayList<>();
            chooseDialog.musicList.add(chooseDialog.musicModel);
            sheetName = chooseDialog.musicModel.getMusicName();
        }
        SheetApi.setSheetToChannel(chooseDialog, chooseDialog.sheet,
                chooseDialog.musicList, did,
                chooseDialog.channels.get(position).getChannelCode(), new AddSheetCallback(chooseDialog, sheetName, did));
        deleteDialog.dismiss();
    }
}

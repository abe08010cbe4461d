/*
 * Handles taps on the device channel rows DeviceAlbumCallback shows. A channel whose sheet source
 * is 2 first gets a confirmation dialog, with AddToChannelClickListener on its red right button
 * and DismissDialogListener on the left. Any other channel gets the song added straight to its
 * sheet through SheetApi.addMusicToHjqSheet, with AddToChannelCallback handling the reply.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.graphics.Color;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.ChooseChannelAdapter;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;

final class ChannelSelectHandler implements ChooseChannelAdapter.OnChannelClickListener {
    final DeviceAlbumCallback callback;

    ChannelSelectHandler(DeviceAlbumCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onChannelClick(int position) {
        // position indexes dialog.channels, the list the channel adapter displays.
        if (((Channel) callback.dialog.channels.get(position)).getSheetSource() == 2) {
            DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(callback.dialog.getContext(), callback.dialog.getString(R.string.music_book));
            deleteDialog.setRightTextColor(Color.RED);
            deleteDialog.setLeftClickListener(new DismissDialogListener(callback.dialog, deleteDialog));
            deleteDialog.setRightClickListener(new AddToChannelClickListener(callback.dialog, position, callback.did, callback.dialog.channels, deleteDialog));

            deleteDialog.show();

        } else {
            // Uses the device id that DeviceAlbumCallback kept when it fetched this channel list.
            SheetApi.addMusicToHjqSheet(callback.dialog.getTag(), ((Channel) callback.dialog.channels.get(position)).getSheetId(), callback.did, callback.dialog.mMusicModel, new AddToChannelCallback(callback.dialog, position));
        }

    }
}

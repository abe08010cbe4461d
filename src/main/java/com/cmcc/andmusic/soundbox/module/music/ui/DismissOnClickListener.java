/*
 * Click handler of the close row shown under the channel list; it dismisses the whole action
 * dialog.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final DeviceAlbumCallback callback;

    DismissOnClickListener(DeviceAlbumCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.dialog.dismiss();
    }
}

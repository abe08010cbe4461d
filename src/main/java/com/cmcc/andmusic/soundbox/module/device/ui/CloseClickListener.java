/*
 * Listener for the close text that LoadChannelsCallback sets once channels load; a tap dismisses
 * the whole choose dialog.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final LoadChannelsCallback callback;

    CloseClickListener(LoadChannelsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.chooseDialog.dismiss();
    }
}

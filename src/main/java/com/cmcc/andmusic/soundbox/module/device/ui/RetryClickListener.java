/*
 * Tap handler that LoadChannelsCallback puts on the failure text; it calls loadChannels again with
 * the same device id, restarting the animation and the fetch.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final LoadChannelsCallback callback;

    RetryClickListener(LoadChannelsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.chooseDialog.loadChannels(callback.did);
    }
}

/*
 * Delayed task that hides the error view AddToChannelCallback shows after a failed channel add.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

final class AddToChannelErrorHideTask implements Runnable {
    final AddToChannelCallback callback;

    AddToChannelErrorHideTask(AddToChannelCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.dialog.hideLoading();
    }
}

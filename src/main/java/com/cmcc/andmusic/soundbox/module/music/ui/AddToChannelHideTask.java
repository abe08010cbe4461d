/*
 * Delayed task that hides the success view one second after AddToChannelCallback shows it.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

final class AddToChannelHideTask implements Runnable {
    final AddToChannelCallback callback;

    AddToChannelHideTask(AddToChannelCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.dialog.hideLoading();
    }
}

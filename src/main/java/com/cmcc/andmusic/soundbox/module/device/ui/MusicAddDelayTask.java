/*
 * Posted by AddMusicCallback after a successful add; 1000 ms later it hides the loading view of
 * the dialog that callback already dismissed.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class MusicAddDelayTask implements Runnable {
    final AddMusicCallback callback;

    MusicAddDelayTask(AddMusicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
    }
}

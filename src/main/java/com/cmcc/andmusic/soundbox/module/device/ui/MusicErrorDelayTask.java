/*
 * Posted by AddMusicCallback after a failure code other than -201; 1000 ms later it hides the
 * loading view and leaves the dialog open.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class MusicErrorDelayTask implements Runnable {
    final AddMusicCallback callback;

    MusicErrorDelayTask(AddMusicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
    }
}

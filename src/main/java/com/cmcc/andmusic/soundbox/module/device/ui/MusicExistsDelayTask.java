/*
 * Posted by AddMusicCallback when whats is -201; 1000 ms later it clears the song-exists notice by
 * hiding the loading view.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class MusicExistsDelayTask implements Runnable {
    final AddMusicCallback callback;

    MusicExistsDelayTask(AddMusicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
    }
}

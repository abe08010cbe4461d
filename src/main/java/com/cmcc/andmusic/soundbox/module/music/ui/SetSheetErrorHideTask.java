/*
 * Delayed task that hides the error view SetSheetCallback shows after a failed channel setup.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

final class SetSheetErrorHideTask implements Runnable {
    final SetSheetCallback callback;

    SetSheetErrorHideTask(SetSheetCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.dialog.hideLoading();
    }
}

/*
 * Posted by AddContentCallback on success; 1000 ms later it hides the loading view of the dialog
 * that callback already dismissed.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class ResultDismissTask implements Runnable {
    final AddContentCallback callback;

    ResultDismissTask(AddContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
    }
}

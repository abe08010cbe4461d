/*
 * Posted by AddContentCallback on failure; 1000 ms later it hides the error notice and leaves the
 * choose dialog open for another pick.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class ResultErrorTask implements Runnable {
    final AddContentCallback callback;

    ResultErrorTask(AddContentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
    }
}

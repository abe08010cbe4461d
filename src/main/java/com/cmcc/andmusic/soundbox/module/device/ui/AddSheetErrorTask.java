/*
 * Runs 1000 ms after AddSheetCallback gets a failure reply and hides the choose dialog's loading
 * view, leaving the dialog open.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class AddSheetErrorTask implements Runnable {
    final AddSheetCallback callback;

    AddSheetErrorTask(AddSheetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
    }
}

/*
 * Posted by AddToChannelCallback after a failed batch add; 1000 ms later it hides the loading view
 * and leaves the dialog open.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class AddToChannelErrorTask implements Runnable {
    final AddToChannelCallback callback;

    AddToChannelErrorTask(AddToChannelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
    }
}

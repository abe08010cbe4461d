/*
 * Posted by AddToChannelCallback after a successful batch add; 1000 ms later it hides the loading
 * view of the dialog that callback already dismissed.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class AddToChannelSuccessTask implements Runnable {
    final AddToChannelCallback callback;

    AddToChannelSuccessTask(AddToChannelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
    }
}

/*
 * Delayed task that SetNetworkCallback posts to send its activity back to the home screen.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

final class ReturnHomeTask implements Runnable{
    final SetNetworkCallback callback;
    ReturnHomeTask(SetNetworkCallback callback){
        this.callback = callback;
    }
    @Override
    public final void run() {
        callback.activity.returnToHome();
    }
}

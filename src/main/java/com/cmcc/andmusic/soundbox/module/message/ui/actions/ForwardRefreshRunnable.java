/*
 * Delayed task that dismisses the handler activity's progress dialog once the forward-success
 * delay ends.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

final class ForwardRefreshRunnable implements Runnable {
    final ForwardCallback forwardCallback;

    ForwardRefreshRunnable(ForwardCallback forwardCallback) {
        this.forwardCallback = forwardCallback;
    }

    public final void run() {
        this.forwardCallback.actionHandler.activity.dismissProgressDialog();
    }
}

/*
 * Runnable wrapper that lets code outside this package call the package-private TopAlert.show, for
 * example by posting the task to the UI thread.
 */
package com.cmcc.andmusic.widget.topalert;

/** Puts a prepared {@link TopAlert} on screen; run it on the activity's UI thread. */
public final class TopAlertShowTask implements Runnable {
    private final TopAlert alert;

    public TopAlertShowTask(TopAlert alert) {
        this.alert = alert;
    }

    @Override
    public void run() {
        alert.show();
    }
}

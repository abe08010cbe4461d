/*
 * Callback that TopAlertView runs once its slide-up has ended and it has left its parent.
 */
package com.cmcc.andmusic.widget.topalert;

/** Told when a top alert has gone from the screen. */
public interface TopAlertHideListener {
    void onHide();
}

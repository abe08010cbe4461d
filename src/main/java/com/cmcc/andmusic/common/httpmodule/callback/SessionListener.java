/*
 * Hooks called when a response code reports a session or device event.
 */
package com.cmcc.andmusic.common.httpmodule.callback;

public interface SessionListener {

    void onSessionExpired();

    void onOtherDeviceLogin();

    void onDelDeviceByOther();

}

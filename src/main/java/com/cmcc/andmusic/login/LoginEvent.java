/*
 * Carries an integer code that AutoLoginActivity.onGetThing switches on to pick its keyboard or
 * loading-dialog action.
 */
package com.cmcc.andmusic.login;

import com.cmcc.andmusic.event.BaseEvent;

public final class LoginEvent extends BaseEvent {

    int code;

    /**
     * 事件
     * @param code 事件码
     */
    public LoginEvent(int code) {
        super();
        this.code = code;
    }
}

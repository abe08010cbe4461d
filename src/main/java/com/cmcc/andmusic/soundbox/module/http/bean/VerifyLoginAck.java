/*
 * Holds the session id returned when the login is verified, read through one getter.
 */
package com.cmcc.andmusic.soundbox.module.http.bean;

/**
 * Data of /login/verifyLogin.action: the session the server opened for the signed-in user.
 */
public class VerifyLoginAck {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}

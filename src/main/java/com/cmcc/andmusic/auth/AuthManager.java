/*
 * Keeps one app-wide AuthnHelper, built from the application context with its default UI turned
 * off. The single AuthManager is created on the first getInstance call and returned on every later
 * one.
 */
package com.cmcc.andmusic.auth;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.sso.sdk.auth.AuthnHelper;

public class AuthManager {

    public final AuthnHelper authHelper = new AuthnHelper(BaseApplication.getAppContext());

    private static volatile AuthManager instance = null;

    private AuthManager() {
        authHelper.setDefaultUI(false);
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }
}

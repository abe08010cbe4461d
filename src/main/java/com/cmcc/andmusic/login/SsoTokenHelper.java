/*
 * Requests an SSO access token for a phone number through AuthManager's auth helper and reports
 * the outcome to a TokenCallback. When the response holds a token, it is saved under the
 * "sso_token" preference that AutoLoginActivity reads. An empty token clears that preference, and
 * any other result code becomes an onError call carrying the response's result text.
 */
package com.cmcc.andmusic.login;

import android.text.TextUtils;

import com.cmcc.andmusic.auth.AuthManager;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.AppConstants;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public final class SsoTokenHelper {

    /**
     * Static and overwritten by each requestToken call, so if a second request starts before the
     * first answers, both results go to the newer callback.
     */
    static TokenCallback callback;

    public static void requestToken(String phone, TokenCallback cb) {
        callback = cb;
        AuthManager.getInstance().authHelper.getAccessToken(AppConstants.APP_ID, AppConstants.APP_KEY, phone, "wap,default", new TokenListener() {
            @Override
            public final void onGetTokenComplete(JSONObject jsonObject) {
                // A response without resultCode reads as -1 and, like any code other than 102000,
                // goes to onError with resultString or an empty message.
                int code = jsonObject.optInt("resultCode", -1);
                if (code != 102000) {
                    if (callback != null) {
                        callback.onError(jsonObject.optString("resultString", ""), code);
                    }
                } else {
                    String token = jsonObject.optString("token", null);
                    if (TextUtils.isEmpty(token)) {
                        // The stored token is reset to empty so an earlier value does not remain,
                        // and onError then receives code 102000.
                        PreferenceUtil.putPreference(BaseApplication.getInstance(), "sso_token", "");
                        if (callback != null) {
                            callback.onError("token为空", code);
                        }
                    } else {
                        PreferenceUtil.putPreference(BaseApplication.getInstance(), "sso_token", token);
                        if (callback != null) {
                            callback.onToken(token);
                        }
                    }
                }
            }
        });
    }

    public interface TokenCallback {

        void onToken(String token);

        void onError(String message, int code);
    }

    /**
     * Throwable subclass that carries an integer error code next to the usual message and cause;
     * each constructor forwards to the matching Throwable constructor.
     */
    public static final class SsoException extends Throwable {

        private int errorCode;

        public SsoException(int errorCode) {
            super();
            this.errorCode = errorCode;
        }

        public SsoException(String message, int errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public SsoException(String message, Throwable cause, int errorCode) {
            super(message, cause);
            this.errorCode = errorCode;
        }

        public SsoException(Throwable cause, int errorCode) {
            super(cause);
            this.errorCode = errorCode;
        }

        public SsoException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, int errorCode) {
            super(message, cause, enableSuppression, writableStackTrace);
            this.errorCode = errorCode;
        }

        public final int getErrorCode() {
            return errorCode;
        }
    }
}

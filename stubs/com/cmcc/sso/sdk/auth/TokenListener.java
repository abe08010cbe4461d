/*
 * Stand-in for the operator sign-in SDK's result listener (com.cmcc.sso.sdk.auth), which no registry serves.
 */
package com.cmcc.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    /** resultCode 102000 is success; token, resultString as the call gives them. */
    void onGetTokenComplete(JSONObject result);
}

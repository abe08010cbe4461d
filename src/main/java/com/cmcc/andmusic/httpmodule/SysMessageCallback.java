/*
 * parseNetworkResponse turns the body into a JSONObject, and onResponse then checks recode. -99
 * and -999 call DialogHelper.logout, and -93 shows the offline notice unless the top activity is a
 * WelcomeActivity; both of these stop there. -10001 shows the delete device dialog and then falls
 * through. Every other code, and -10001, reaches onResult with msg and the data object, and
 * request failures go to onErrors.
 */
package com.cmcc.andmusic.httpmodule;

import android.content.Context;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.dialog.DialogHelper;
import com.cmcc.andmusic.login.WelcomeActivity;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback for /message/getSystemMessage, whose message bodies differ by type and are read with
 * org.json: the envelope {recode, msg, data} goes to onResult with data as a JSONObject. The
 * session codes are handled as MyCallback handles them.
 */
public abstract class SysMessageCallback extends Callback<JSONObject> {

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        return new JSONObject(response.body().string());
    }

    @Override
    public void onResponse(JSONObject json, int id) {
        // optInt gives 0 when recode is missing or not a number, so such a body goes to onResult
        // with recode 0.
        int recode = json.optInt("recode");
        if (recode == -99 || recode == -999) {
            DialogHelper.logout();
            return;
        }
        if (recode == -93) {
            if (null != ActivityStack.getInstance().getTopActivity() && !(ActivityStack.getInstance().getTopActivity() instanceof WelcomeActivity)) {
                DialogHelper.showOfflineNotice((Context) ActivityStack.getInstance().getTopActivity());
            }
            return;
        }
        if (recode == -10001 && null != ActivityStack.getInstance().getTopActivity()) {
            DialogHelper.showDeleteDeviceDialog(ActivityStack.getInstance().getTopActivity());
        }
        // optString gives "" for a missing msg, and optJSONObject gives null when data is missing
        // or not an object, so onResult must accept a null data.
        onResult(recode, json.optString("msg"), json.optJSONObject("data"), id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onErrors(e, id);
    }

    public abstract void onResult(int recode, String msg, JSONObject data, int id);

    public abstract void onErrors(Exception e, int id);
}

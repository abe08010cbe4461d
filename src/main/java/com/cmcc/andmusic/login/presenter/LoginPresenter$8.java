/*
 * Maps an SSO token result to the token string, or to the "token_null" marker that the next step
 * skips. The token is returned when the code is 102000 or when the presenter has no view. Codes
 * 103108 and 103503 post SmsLoginResultEvent 4 and 5, and 102102 posts LoginEvent 3 with a toast.
 * Any other code, including the -1 fallback for a missing code, posts SmsLoginResultEvent 7 with a
 * toast.
 */
package com.cmcc.andmusic.login.presenter;

import android.text.TextUtils;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.SmsLoginResultEvent;
import com.cmcc.andmusic.login.LoginEvent;

import io.reactivex.functions.Function;

import org.json.JSONObject;

public final class LoginPresenter$8 implements Function<JSONObject, String> {
    final LoginPresenter presenter;

    public LoginPresenter$8(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String apply(JSONObject jsonObject) throws Exception {
        JSONObject json = jsonObject;
        int resultCode = json.optInt("resultCode", -1);
        if (102000 == resultCode || presenter.view == null) {
            String token = json.optString("token", null);
            TextUtils.isEmpty(token);
            return token;
        } else if (103108 == resultCode) {
            new SmsLoginResultEvent(4).post();
        } else if (103503 == resultCode) {
            new SmsLoginResultEvent(5).post();
        } else if (102102 == resultCode) {
            new LoginEvent(3).post();
            ToastUtils.show(json.optString("resultString"));
        } else {
            new SmsLoginResultEvent(7).post();
            ToastUtils.show(json.optString("resultString"));
        }
        //getTokenFailed
        return "token_null";
    }
}

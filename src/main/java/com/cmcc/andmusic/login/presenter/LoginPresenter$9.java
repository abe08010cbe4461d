/*
 * Source for the SMS-code login flow. It calls the SSO SDK with 3, the captured phone with spaces
 * removed and the condition, then emits the single result and completes. Because the phone is
 * captured when the source is built, later changes to the presenter's phone do not affect it.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.auth.AuthManager;
import com.cmcc.andmusic.base.AppConstants;
import com.cmcc.sso.sdk.auth.TokenListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public final class LoginPresenter$9 implements ObservableOnSubscribe<JSONObject> {
    final LoginPresenter presenter;
    final String phone;
    final String condition;

    public LoginPresenter$9(LoginPresenter presenter, String phone, String condition) {
        this.presenter = presenter;
        this.phone = phone;
        this.condition = condition;
    }

    @Override
    public void subscribe(final ObservableEmitter<JSONObject> e) throws Exception {
        AuthManager.getInstance().authHelper.getAccessTokenByCondition(AppConstants.APP_ID,
                AppConstants.APP_KEY, 3, phone.replace(" ", ""), condition, new TokenListener() {
                    public void onGetTokenComplete(JSONObject result) {
                        e.onNext(result);
                        e.onComplete();
                    }
                });
    }
}

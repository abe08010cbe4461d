/*
 * Wraps the SSO SDK's callback-based token request in an Observable source, passing 2, the
 * presenter's phone and the given condition. Each listener callback is emitted as onNext. The
 * phone is read from the presenter when subscribe runs, so it must be set before then.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.auth.AuthManager;
import com.cmcc.andmusic.base.AppConstants;
import com.cmcc.sso.sdk.auth.TokenListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public final class LoginPresenter$6 implements ObservableOnSubscribe<JSONObject> {
    final LoginPresenter presenter;
    final String condition;

    public LoginPresenter$6(LoginPresenter presenter, String condition) {
        this.presenter = presenter;
        this.condition = condition;
    }

    @Override
    public void subscribe(final ObservableEmitter<JSONObject> e) throws Exception {
        AuthManager.getInstance().authHelper.getAccessTokenByCondition(AppConstants.APP_ID,
                AppConstants.APP_KEY, 2, presenter.phone, condition, new TokenListener() {
                    public void onGetTokenComplete(JSONObject result) {
                        e.onNext(result);
                    }
                });
    }
}

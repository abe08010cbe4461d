package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.login.SsoTokenHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Requests a token for the presenter's account and emits the account once it arrives.
 */
final class TokenSubscribe implements ObservableOnSubscribe<String> {

    final LoginPresenter2 presenter;

    TokenSubscribe(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        // The token value itself is never used; only the account goes downstream.
        SsoTokenHelper.requestToken(presenter.account, new SsoTokenHelper.TokenCallback() {
            @Override
            public void onToken(String tk) {
                // The account is read when the token arrives, not when the request starts.
                emitter.onNext(presenter.account);
                emitter.onComplete();
            }

            // On error the failure is passed downstream so the stream terminates.
            @Override
            public void onError(String errCode, int responseCode) {
                emitter.onError(new Exception("token request failed: " + errCode + " (" + responseCode + ")"));
            }
        });
    }
}

/*
 * Reads the "session_id" preference through the view's context and emits it once for
 * AccountCallback.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.cache.PreferenceUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the stored session id.
 */
final class SessionIdSubscribe implements ObservableOnSubscribe<String> {

    final LoginPresenter2 presenter;

    SessionIdSubscribe(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // presenter.view must be non-null here. When no id is stored, the empty default sends
        // AccountCallback down its token or login-end branch.
        String sessionId = (String) PreferenceUtil.getPreference(
                presenter.view.getContext(),
                "session_id", "");
        emitter.onNext(sessionId);
    }
}

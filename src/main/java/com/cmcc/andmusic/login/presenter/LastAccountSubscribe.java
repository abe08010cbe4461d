/*
 * Reads the "last_account" preference, strips the spaces from it and emits it only when something
 * is left. The result feeds SessionFunction in AccountCallback's chain.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.text.StringUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the last stored account without spaces, if there is one.
 */
final class LastAccountSubscribe implements ObservableOnSubscribe<String> {

    final LoginPresenter2 presenter;

    LastAccountSubscribe(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        String lastAccount = (String) PreferenceUtil.getPreference(presenter.view.getContext(),
                "last_account", "");
        // Every space is removed, not just the leading and trailing ones, so "138 0000 0000"
        // becomes "13800000000".
        lastAccount = lastAccount.replace(" ", "");
        // An account made only of spaces ends up empty here, so it is treated the same as one that
        // was never stored.
        if (!StringUtil.isEmpty(lastAccount)) {
            emitter.onNext(lastAccount);
        }
        // Completion is sent in both cases, so an empty result ends the stream without an item.
        emitter.onComplete();
    }
}

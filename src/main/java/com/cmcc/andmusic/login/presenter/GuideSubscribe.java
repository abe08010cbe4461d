/*
 * Reads the "show_guide" preference through the view's context and emits it as a single value for
 * GuideCallback.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.cache.PreferenceUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits whether the guide has been shown.
 */
final class GuideSubscribe implements ObservableOnSubscribe<Boolean> {

    final LoginPresenter2 presenter;

    GuideSubscribe(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        // This runs on an io thread and needs presenter.view to be non-null, because the view is
        // not checked here. When no value is stored, the result is false.
        Boolean showGuide = (Boolean) PreferenceUtil.getPreference(
                presenter.view.getContext(), "show_guide",
                false);
        // Emits one value and does not complete, so the subscriber acts only on onNext.
        emitter.onNext(showGuide);
    }
}

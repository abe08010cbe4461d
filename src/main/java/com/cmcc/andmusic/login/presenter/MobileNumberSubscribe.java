/*
 * Reads the device's mobile number through the view's context and emits it as one value.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.common.util.DeviceUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the mobile number read through the view's context.
 */
public final class MobileNumberSubscribe implements ObservableOnSubscribe<String> {

    final LoginPresenter2 presenter;

    public MobileNumberSubscribe(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // presenter.view must be non-null here. One value is emitted, and no completion follows.
        emitter.onNext(DeviceUtil.getMobileNumber(presenter.view.getContext()));
    }
}

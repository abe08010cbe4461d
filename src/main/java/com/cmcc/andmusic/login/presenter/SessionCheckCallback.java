/*
 * Decides whether the login goes on to the guide check. Only a result equal to
 * AppConstants.SUCCESS leads to GuideSubscribe and GuideCallback. Any other result hands control
 * to the view's onLoginStart.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.base.AppConstants;
import com.cmcc.andmusic.base.BaseCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Goes on with the guide check when the result is a success, otherwise lets the view start the login.
 */
public final class SessionCheckCallback extends BaseCallback {

    final LoginPresenter2 presenter;

    public SessionCheckCallback(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        String str = (String) o;
        // Calling equals on the constant means a null str falls into the else branch and does not
        // throw.
        if (AppConstants.SUCCESS.equals(str)) {
            Observable.create(new GuideSubscribe(presenter))
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new GuideCallback(presenter));
        } else {
            if (presenter.view != null) {
                presenter.view.onLoginStart();
            }
        }
    }

    /**
     * Errors are ignored, so the view gets neither onLoginStart nor any other call on failure.
     */
    @Override
    public void onError(int code, String msg) {

    }
}

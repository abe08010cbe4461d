/*
 * Acts on the stored guide flag. When it is true, it reads the session id off the main thread and
 * passes it to AccountCallback. When it is false, it only updates the view's loading state.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.base.BaseCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the session id once the guide has been shown, otherwise passes the flag to the view.
 */
final class GuideCallback extends BaseCallback {

    final LoginPresenter2 presenter;

    GuideCallback(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        Boolean bool = (Boolean) o;
        // Unboxing the Boolean here means the emitted value must not be null.
        if (bool) {
            Observable.create(new SessionIdSubscribe(presenter))
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new AccountCallback(presenter));
        } else {
            if (presenter.view != null) {
                // This branch only runs when bool is false, so the view always gets
                // setLoading(false).
                presenter.view.setLoading(bool);
            }
        }
    }

    /**
     * A failure while reading the flag is dropped, and the view is not told about it.
     */
    @Override
    public void onError(int code, String msg) {

    }
}

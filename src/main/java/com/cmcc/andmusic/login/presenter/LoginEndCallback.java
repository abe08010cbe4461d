package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.base.BaseCallback;

/**
 * Tells the view that the login has ended.
 */
final class LoginEndCallback extends BaseCallback {

    final LoginPresenter2 presenter;

    LoginEndCallback(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object s) {
        // The view may already be detached when the token stream completes, so it is checked for
        // null first.
        if (presenter.view != null) {
            presenter.view.onLoginEnd();
        }
    }

    /**
     * A failed token request ends the login too, so the welcome screen moves on.
     */
    @Override
    public void onError(int code, String msg) {
        if (presenter.view != null) {
            presenter.view.onLoginEnd();
        }
    }
}

/*
 * Runs once the session id has been read and picks the next login step from it. An empty id with
 * an empty presenter account ends the login at once. An empty id with an account requests a token
 * through TokenSubscribe and lets LoginEndCallback end the login. A stored id starts a chain that
 * reads the last account, switches to that account's database, gets its user info and hands it to
 * UserInfoCallback.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.text.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Without a session id the token is requested for the account; with one the last account is loaded.
 */
final class AccountCallback extends BaseCallback {

    final LoginPresenter2 presenter;

    AccountCallback(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        String s = (String) o;
        if (StringUtil.isEmpty(s)) {
            // The account is a presenter field set outside this class, so this check sees whatever
            // value it has when the callback runs.
            if (StringUtil.isEmpty(presenter.account)) {
                if (presenter.view != null) {
                    presenter.view.onLoginEnd();
                }
            } else {
                // The token request runs on an io thread, and the result comes back to the main
                // thread, where the view is touched.
                Observable.create(new TokenSubscribe(presenter))
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new LoginEndCallback(presenter));
            }
        } else {
            // When no last account is stored, LastAccountSubscribe only completes, so
            // SessionFunction, UserInfoMapper and UserInfoCallback's onSuccess never run.
            Observable.create(new LastAccountSubscribe(presenter))
                      .subscribeOn(Schedulers.io())
                      .map(new SessionFunction(presenter))
                      .flatMap(new UserInfoMapper(presenter))
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new UserInfoCallback(presenter));
        }
    }

    /**
     * The toast puts the code in brackets after the message, so msg "fail" with code 3 shows
     * "fail[3]".
     */
    @Override
    public void onError(int code, String msg) {
        ToastUtils.show(msg + "[" + code + "]");
    }
}

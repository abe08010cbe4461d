/*
 * Last step of the token login chain: it receives the token string and calls the presenter's login
 * with it and the presenter's phone.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.text.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class LoginPresenter$7 implements Observer<String> {
    final LoginPresenter presenter;
    final Object data;

    public LoginPresenter$7(LoginPresenter presenter, Object data) {
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String o) {
        String sign = o;
        // Empty input and the "token_null" marker, which the previous step returns on failure,
        // both stop here, so login is never called with them.
        if (StringUtil.isEmpty(sign) || "token_null".equals(sign)) {
            return;
        }
        presenter.login(sign, presenter.phone);
        final long startTime1 = System.currentTimeMillis();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}

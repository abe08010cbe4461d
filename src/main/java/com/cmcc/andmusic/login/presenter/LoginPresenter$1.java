/*
 * Reacts to the result of an SMS code request from the SSO SDK. The result code is read with -1 as
 * a fallback, and nothing happens when the presenter has no view. Code 102000 tells the view the
 * SMS was sent and shows a toast. Any other code calls showSmsSent with false and the SDK's
 * resultString.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.login.view.LoginView;
import com.cmcc.sso.sdk.auth.TokenListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import org.json.JSONObject;

public final class LoginPresenter$1 implements TokenListener {
    final LoginPresenter presenter;

    public LoginPresenter$1(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetTokenComplete(final JSONObject result) {
        int resultCode = result.optInt("resultCode", -1);
        if (presenter.view != null) {
            if (102000 == resultCode) {//短信发送成功
                ((LoginView) presenter.view).showSmsSent(true, result
                        .optString("resultString"));
                ToastUtils.show("验证码已发送至手机，请查收");
            } else {
                // This path emits one item on a throwaway Observable and observes it on the main
                // thread, so showSmsSent(false, ...) runs there even if the listener is called on
                // another thread. The success branch above calls the view on the listener's own
                // thread.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> e) throws
                            Exception {
                        e.onNext(1);
                        e.onComplete();
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                ((LoginView) presenter.view).showSmsSent(false, result
                                        .optString("resultString"));
                            }

                            @Override
                            public void onError(int code, String msg) {

                            }
                        });

            }
        }
    }
}

/*
 * Presenter for the login screen that obtains SSO tokens and verifies them with the server.
 * fetchToken asks the SSO helper for a token off the main thread and hands the token, or a
 * failure, to the view on the main thread. login stores the token, sends it with the phone through
 * LoginApi, and reports the session id or an error. The token field holds the token of the request
 * in flight and is reset to null on failed outcomes. Callbacks check view each time because the
 * view may be detached before a reply arrives.
 */
package com.cmcc.andmusic.login.presenter;

import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.login.SsoTokenHelper;
import com.cmcc.andmusic.login.api.LoginApi;
import com.cmcc.andmusic.login.view.LoginView;
import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.http.bean.VerifyLoginAck;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class LoginPresenter extends BasePresenter<LoginView> {

    private LoginApi api = new LoginApi();
    public long lastLoginTime;

    /**
     * Phone of the current login. The token observers pass it to login and the SMS token request
     * reads it, so it must be set before those flows start.
     */
    public String phone;

    /**
     * Token of the current login request, cleared when the login fails
     */
    String token;

    public LoginPresenter() {

    }

    public final void fetchToken() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                // The request starts on the io thread because of subscribeOn below. SSO errors are
                // wrapped as SsoException with their text and code, so the failure travels down
                // the stream to the subscriber.
                SsoTokenHelper.requestToken("", new SsoTokenHelper.TokenCallback() {
                    @Override
                    public void onToken(String token) {
                        // A token that arrives after the view is gone is dropped, and the stream
                        // is left without completing.
                        if (view != null) {
                            e.onNext(token);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onError(String error, int code) {
                        e.onError(new SsoTokenHelper.SsoException(error, code));
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (view != null) {
                            view.showToken(data);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (view != null) {
                            view.onTokenFailed();
                        }
                    }
                });
    }

    /**
     * User Login request
     *
     * @param token Token
     */
    public final void login(String token, final String phone) {
        // Stored before the request so the callbacks can clear it when the login fails.
        this.token = token;
        final long requestTime = System.currentTimeMillis();
        LoginApi.verifyLogin2(token,
                phone, new CommonRetrofitImplObserver<BaseAckMsg<VerifyLoginAck>>() {
                    @Override
                    public void onResultCode(int resultcode, BaseAckMsg<VerifyLoginAck>
                            baseAckMsg) {
                        // Code 1 with a view and reply data passes the session id to the view.
                        // When the data is null, nothing is shown and the token is kept.
                        if (resultcode == 1) {
                            final long responseTime = System.currentTimeMillis();
                            if (view != null) {
                                if (baseAckMsg.getData() != null) {
                                    final String sId =
                                            baseAckMsg.getData().getSessionId();
                                    String mobile =
                                            phone.replace(" ",
                                                    "");
                                    view.onLoginSuccess(sId);
                                }
                            } else {
                                // Code 1 with no view attached clears the token, as a failure
                                // would.
                                LoginPresenter.this.token = null;
                                if (view != null) {
                                    view.showError("未知异常");
                                }
                            }

                        } else {
                            // Any other code clears the token and shows the server's message; a
                            // transport failure does the same with a fixed network-error text.
                            LoginPresenter.this.token = null;
                            if (view != null) {
                                view.showError(baseAckMsg.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        LoginPresenter.this.token = null;
                        if (view != null) {
                            view.showError("网络异常");
                        }
                    }
                });
    }

}

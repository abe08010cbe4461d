/*
 * Adapts an RxJava Observer to a two-method callback. onNext forwards every value, and onError
 * sorts the failure by type into a code and a message. Subscription and completion are ignored, so
 * nothing here keeps the Disposable to cancel the stream.
 */
package com.cmcc.andmusic.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Observer of one result: each value goes to onSuccess, a failure to onError(code, message) with
 * a message that can be shown to the user.
 */
public abstract class BaseCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Order matters: SocketTimeoutException is an IOException, so it must be tested before the
        // general IOException case. HTTP errors keep their status code, and every other case uses
        // -1.
        if (e instanceof HttpException) {
            onError(((HttpException) e).code(), "服务器开小差中，请稍后再试！");
        } else if (e instanceof SocketTimeoutException) {
            onError(-1, "请求超时");
        } else if (e instanceof IOException) {
            onError(-1, "当前网络不可用，请检查网络设置");
        } else {
            // Any other exception passes on its own message, which may be null.
            onError(-1, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    /**
     * Empty by default, so a subclass that does not override it drops failures without notice.
     */
    public void onError(int code, String msg) {
    }
}

/*
 * Subscribes to a response stream and reduces each outcome to resultMessage plus one callback.
 * onNext routes BaseAckMsg codes to the session hooks or to onResultCode. onError maps the
 * exception type to a message before calling onFailure, and subclasses read resultMessage inside
 * those callbacks.
 */
package com.cmcc.andmusic.common.httpmodule.client;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.callback.ResultCallback;
import com.cmcc.andmusic.common.httpmodule.callback.SessionListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class ResultObserver<T> extends DisposableObserver<T> implements SessionListener, ResultCallback<T> {
    /**
     * Holds the message of the last outcome; it is set before each onResultCode or onFailure call
     * so the callback can show it.
     */
    String resultMessage = "";
    @Override
    public void onNext(@NonNull T obj) {
        if (obj instanceof BaseAckMsg) {
            BaseAckMsg baseAckMsg = (BaseAckMsg) obj;
            String message = baseAckMsg.getMsg();
            int code = baseAckMsg.getRecode();
            // Session and other-device codes call only their hook. onResultCode is not called, and
            // resultMessage keeps its previous value.
            if ((code == -99) || (code == -999) ) {
                onSessionExpired();
                return;
            } else if (code == -93) {
                onOtherDeviceLogin();
                return;
            } else if (code == -10001) {
                onDelDeviceByOther();
                if(5000001 == code){
                    resultMessage = "服务器开小差中，请稍后再试！";
                }else {
                    resultMessage = message;
                }
                onResultCode(code,obj);
                return;
            } else {
                // Code 5000001 gets a fixed user-facing text in place of the server's message.
                if(5000001 == code){
                    resultMessage = "服务器开小差中，请稍后再试！";
                }else {
                    resultMessage = message;
                }
                onResultCode(code,obj);
            }
        } else {
            // Values that are not a BaseAckMsg are passed on with code 9999999, and resultMessage
            // is left unchanged.
            onResultCode(9999999,obj);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ResponseBody body = httpException.response().errorBody();
            getErrorMessage(body);
            resultMessage = "服务器开小差中，请稍后再试！";
        } else if (e instanceof SocketTimeoutException) {
            String msg = e.getMessage();
            resultMessage = "请求超时";
        } else if (e instanceof IOException) {
            String msg = e.getMessage();
            resultMessage = "当前网络不可用，请检查网络设置";
        } else {
            String msg = e.getMessage();
            // Other errors use the exception's own localized message, which may be null.
            resultMessage = e.getLocalizedMessage();
        }
        onFailure();
    }

    @Override
    public void onComplete() {
        this.dispose();
    }

    private String getErrorMessage(ResponseBody responseBody) {
        String errorMessage = "";
        try {
            // Pulls the JSON "message" field from the error body. Unparsable JSON, a missing field
            // or a read failure returns the exception's message instead.
            JSONObject jsonObject = new JSONObject(responseBody.string());
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            errorMessage = jsonObject.getString("message");
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }
        return errorMessage;
    }
}

/*
 * Consumes the JSON result of an SSO token request and drives the SMS login outcome. Code 102000
 * with a non-empty token starts the presenter's login with the presenter's stored phone. Codes
 * 103105 and 103106 post a SmsLoginResultEvent with 9. Any other code, or a stream error, posts
 * one with 7 and shows a toast.
 */
package com.cmcc.andmusic.login.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.SmsLoginResultEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public final class LoginPresenter$5 implements Observer<JSONObject> {
    final LoginPresenter presenter;
    final Object data;

    public LoginPresenter$5(LoginPresenter presenter, Object data) {
        this.presenter = presenter;
        this.data = data;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(JSONObject o) {
        JSONObject json = o;
        int resultCode = json.optInt("resultCode", -1);
        switch (resultCode) {
            case 102000:
                // A missing token gives null, and a null or empty token ends this branch without
                // any event or toast.
                String token = json.optString("token", null);
                if (!TextUtils.isEmpty(token)) {
                    final long taskStartTime = System.currentTimeMillis();
                    presenter.login(token, presenter.phone);
                }
                break;
            case 103105:
            case 103106:
                new SmsLoginResultEvent(9).post();
                break;
            default:
                //failed
                Message msg = new Message();
                msg.what = resultCode;
                // The toast text joins the SDK's resultString with the code, so resultString "X"
                // and code 5 give "X(错误码：5)".
                msg.obj = json.optString("resultString") + "(错误码：" + resultCode + ")";
                new SmsLoginResultEvent(7).post();
                ToastUtils.show((String) msg.obj);
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        //getTokenFailed
        String errorInfo = e.getLocalizedMessage();

        Message msg2 = new Message();
        msg2.what = -201;
        msg2.obj = "未知异常";
        new SmsLoginResultEvent(7).post();
        ToastUtils.show((String) msg2.obj);
    }

    @Override
    public void onComplete() {

    }
}

/*
 * Handles callbacks from the push SDK's intent service. Payload messages are passed straight to
 * the PushManager singleton. When the SDK reports a client id, the id is uploaded as the push
 * token through UserApiService.savePushToken, but only while a session id is stored in
 * preferences. The whole chain runs on the IO scheduler and its result is ignored. The
 * online-state, command-result and service-pid callbacks do nothing.
 */
package com.cmcc.andmusic.push;

import com.cmcc.andmusic.base.ApiUrls;
import android.annotation.SuppressLint;
import android.content.Context;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.soundbox.module.http.apiservice.UserApiService;
import com.cmcc.andmusic.text.StringUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class HJIntentService extends GTIntentService {
    public HJIntentService() {
    }
    @SuppressLint("CheckResult")
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Handling of transparent messages lives entirely in PushManager; this service only
        // forwards the context and the message.
        PushManager.getInstance().onReceiveMessage(context, msg);
    }
    @SuppressLint("CheckResult")
    @Override
    public void onReceiveClientId(final Context context, final String clientId) {
        // The client id is wrapped in an Observable so that the preference reads and the network
        // call run on Schedulers.io().
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String sessionId = (String) PreferenceUtil.getPreference(BaseApplication.getInstance(), "session_id", "");
                // An item is emitted only when both the client id and the session id are
                // non-empty. Otherwise the stream completes with no item, flatMap never runs and
                // no request is sent, so a client id that arrives with no session stored is not
                // uploaded here.
                if(!StringUtil.isEmpty(clientId) && !StringUtil.isEmpty(sessionId)) {
                    PreferenceUtil.putPreference(context, "",clientId);
                    e.onNext(clientId);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Function<String, Observable<BaseAckMsg>>() {
                    @Override
                    public Observable<BaseAckMsg> apply(String s) throws Exception {
                        Observable<BaseAckMsg> baseAckMsgObservable = null;
                        // The session id is read again here, and the request is built only when it
                        // is non-empty.
                        String sessionId = (String) PreferenceUtil.getPreference(BaseApplication.getInstance(), "session_id", "");
                        if(!StringUtil.isEmpty(sessionId)) {
                            // The request body is the session parameters from AppUtil, plus
                            // pushToken set to the client id and deviceType fixed at "3".
                            HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
                            params.put("pushToken", s);
                            params.put("deviceType", "3");
                            baseAckMsgObservable = HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(UserApiService.class).savePushToken(params).subscribeOn(Schedulers.io());
                        }
                        return baseAckMsgObservable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseCallback() {


                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onError(int errorCode, String error) {
                    }
                });

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }
}

/*
 * Sends the login verification request: verifyLogin2 builds a form map from the caller's token and
 * mobile, then adds device details: phone model, OS release, app version and a push token read
 * from preferences. It posts the map through the UserApiService built on the API base URL. The
 * request runs on the RxJava io scheduler and the observer is called on the Android main thread,
 * so callers may update views directly from its callbacks.
 */
package com.cmcc.andmusic.login.api;

import com.cmcc.andmusic.base.ApiUrls;
import android.os.Build;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.NetworkUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.cache.PreferenceUtil;
import com.cmcc.andmusic.soundbox.module.http.apiservice.UserApiService;
import com.cmcc.andmusic.soundbox.module.http.bean.VerifyLoginAck;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class LoginApi {
    /**
     * Verifies the login token for the given mobile number
     *
     * @param token    Token
     * @param mobile   mobile
     * @param observer The task call back
     */
    public static void verifyLogin2(String token, String mobile,
                                    CommonRetrofitImplObserver<BaseAckMsg<VerifyLoginAck>>
                                            observer) {
        HashMap<String, String> param = new HashMap<>();
        // Spaces are removed, so "12 34" is sent as "1234". mobile must not be null, or replace
        // throws a NullPointerException.
        param.put("mobile", mobile.replace(" ", ""));
        param.put("token", token);
        param.put("deviceType", "3");
        param.put("clientPlatform", "1");
        param.put("phoneModel", NetworkUtils.getPhoneModel());
        param.put("phoneOs", Build.VERSION.RELEASE);
        param.put("clientVersion", NetworkUtils.getVersionName(BaseApplication.getInstance()));
        param.put("pushToken", (String) PreferenceUtil
                .getPreference(BaseApplication.getInstance(), "", ""));
        HttpClients.createRetrofit(ApiUrls.getApiUrl())
                .create(UserApiService.class)
                .verifyLogin(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}

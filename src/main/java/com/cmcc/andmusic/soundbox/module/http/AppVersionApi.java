/*
 * Asks the server whether a newer app version exists. It adds platform "1" and the caller's
 * version to the session parameters from AppUtil, then sends them through the AppInfoApiService
 * Retrofit interface. The request is returned as an Observable that subscribes on the io
 * scheduler.
 */
package com.cmcc.andmusic.soundbox.module.http;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.soundbox.module.http.apiservice.AppInfoApiService;
import com.cmcc.andmusic.soundbox.module.http.bean.CheckAppVersionAck;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Retrofit;

public final class AppVersionApi {

    public static Observable<BaseAckMsg<CheckAppVersionAck>> checkAppVersion2(String version) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("platform", "1");
        params.put("version", version);

        // A new Retrofit instance and OkHttp client are built on every call, and nothing goes out
        // until a caller subscribes to the returned Observable.
        Retrofit retrofit = HttpClients.createRetrofit(ApiUrls.getApiUrl(), HttpClients.createOkHttpClient(false));

        return retrofit.create(AppInfoApiService.class).checkAppVersion(params).subscribeOn(Schedulers.io());
    }

}

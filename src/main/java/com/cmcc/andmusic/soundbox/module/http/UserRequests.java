/*
 * Sets the user's display name with an OkHttpUtils form post, and gets user info through a
 * Retrofit UserApiService. fetchUserInfo returns an Observable that runs on the IO scheduler and
 * leaves the subscription to the caller. observeUserInfo subscribes at once and delivers the
 * result on the main thread.
 */
package com.cmcc.andmusic.soundbox.module.http;

import android.content.Context;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.friends.bean.GetUserInfo;
import com.cmcc.andmusic.soundbox.module.http.apiservice.UserApiService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class UserRequests {

    /**
     * The username is sent as memberName. This endpoint path ends in .action, unlike the other
     * paths in this package.
     */
    public static <T> void setUserInfo(Context context, String username, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("memberName", username);

        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/user/setUserInfo.action")))
                .tag(context)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * The request runs on the IO scheduler once subscribed, but no observeOn is set, so results
     * arrive on an IO thread unless the caller adds one.
     */
    public static Observable<BaseAckMsg<GetUserInfo>> fetchUserInfo() {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        return HttpClients.createRetrofit(ApiUrls.getApiUrl())
                .create(UserApiService.class)
                .getUserInfo(params)
                .subscribeOn(Schedulers.io());
    }

    public static void observeUserInfo(CommonRetrofitImplObserver<BaseAckMsg<GetUserInfo>> observer) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());

        Observable<BaseAckMsg<GetUserInfo>> observable = HttpClients.createRetrofit(ApiUrls.getApiUrl())
                .create(UserApiService.class)
                .getUserInfo(params);
        // Subscribing here starts the request immediately. Network work runs on the IO scheduler
        // and the observer is called on the Android main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}

/*
 * Declares the Retrofit endpoints for the app upgrade check and for logout. Retrofit generates the
 * implementation, sends each map entry as a form field of a POST, and delivers the parsed reply
 * through an RxJava Observable.
 */
package com.cmcc.andmusic.soundbox.module.http.apiservice;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.http.bean.CheckAppVersionAck;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * logOut returns the raw BaseAckMsg, so no payload type is declared, while checkAppVersion fills a
 * CheckAppVersionAck.
 */
public interface AppInfoApiService {

    /**
     * 获取应用升级信息
     */
    @POST("/musesapp/appupgrade/getUpgradeInfo.action")
    @FormUrlEncoded
    Observable<BaseAckMsg<CheckAppVersionAck>> checkAppVersion(@FieldMap Map<String, String> jsonString);

    /**
     * 注销
     */
    @POST("/musesapp/login/logout.action")
    @FormUrlEncoded
    Observable<BaseAckMsg> logOut(@FieldMap Map<String, String> jsonString);

}

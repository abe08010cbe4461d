/*
 * Declares the login and user endpoints: login verification, push-token saving, user info, login
 * log and user icon. Each call is one form-encoded POST. Its Observable emits the parsed
 * BaseAckMsg once and completes, or signals an error on a network or conversion failure.
 */
package com.cmcc.andmusic.soundbox.module.http.apiservice;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.friends.bean.GetUserInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.GetUserIconAck;
import com.cmcc.andmusic.soundbox.module.http.bean.VerifyLoginAck;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Only verifyLogin, getUserInfo and getUserIcon name a payload bean. savePushToken and
 * saveLoginLog return the raw BaseAckMsg.
 */
public interface UserApiService {

    /**
     * 校验登陆
     */
    @FormUrlEncoded
    @POST("/musesapp/login/verifyLogin.action")
    Observable<BaseAckMsg<VerifyLoginAck>> verifyLogin(@FieldMap Map<String, String> jsonString);


    /**
     * 保存push_token
     */
    @FormUrlEncoded
    @POST("/musesapp/login/savePushToken")
    Observable<BaseAckMsg> savePushToken(@FieldMap Map<String, String> jsonString);

    /**
     * 获取用户信息接口
     */
    @FormUrlEncoded
    @POST("/musesapp/appuser/getUserInfo.action")
    Observable<BaseAckMsg<GetUserInfo>> getUserInfo(@FieldMap Map<String, String> map);

    /**
     * 保存登录日志接口
     */
    @FormUrlEncoded
    @POST("/musesapp/login/saveLoginLog.action")
    Observable<BaseAckMsg> saveLoginLog(@FieldMap Map<String, String> jsonString);


    /**
     * 获取用户头像
     */
    @FormUrlEncoded
    @POST("/musesapp/appuser/getUserIcon.action")
    Observable<BaseAckMsg<GetUserIconAck>> getUserIcon(@FieldMap Map<String, String> map);

}

/*
 * Declares the Retrofit POST endpoints for the device module: message list, default-device switch,
 * device info and device albums. Each call form-encodes the given map and returns an Observable of
 * BaseAckMsg, typed with a payload bean where one is parsed.
 */
package com.cmcc.andmusic.soundbox.module.http.apiservice;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.device.bean.InteractiveRecordBeanAck;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBoxInfo;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeviceApiService {

    /**
     * 获取消息列表
     */
    @POST("/musesapp/aiMessage/getMessageList")
    @FormUrlEncoded
    Observable<BaseAckMsg<InteractiveRecordBeanAck>> getMessageList(@FieldMap HashMap<String, String> jsonString);

    /**
     * 切换默认设备
     */
    @POST("/musesapp/mdevice/switchMdevice")
    @FormUrlEncoded
    Observable<BaseAckMsg> switchMdevice(@FieldMap HashMap<String, String> jsonString);


    /**
     * Posts to getRstInfo and has the converter fill a SoundBoxInfo from the reply payload.
     */
    @POST("/musesapp/mdevice/getRstInfo")
    @FormUrlEncoded
    Observable<BaseAckMsg<SoundBoxInfo>> getDeviceRstInfo(@FieldMap HashMap<String, String> jsonString);

    /**
     * 获取我的设备专辑
     */
    @POST("/musesapp/mdevice/getDevSheet")
    @FormUrlEncoded
    Observable<BaseAckMsg<DeviceAlbumAck>> getDevAlbum(@FieldMap HashMap<String, String> jsonString);


    /**
     * 获取默认设备信息
     */
    @FormUrlEncoded
    @POST("/musesapp/mdevice/getMdeviceInfo")
    Observable<BaseAckMsg<QueryDeviceInfoAck>> getMDeviceInfo(@FieldMap Map<String, String> jsonString);

}

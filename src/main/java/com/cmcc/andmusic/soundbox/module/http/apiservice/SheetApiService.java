/*
 * Declares two Retrofit endpoints: the songs of a sheet by id, parsed as SheetInfo, and the
 * personal home page data, parsed as MyAdapter.
 */
package com.cmcc.andmusic.soundbox.module.http.apiservice;

import com.cmcc.andmusic.bean.MyAdapter;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A leading slash in each path makes Retrofit resolve it against the host of the base URL,
 * replacing any path that the base URL carries.
 */
public interface SheetApiService {

    /**
     * 获取歌单下的歌曲接口
     */
    @POST("/musesapp/sheet/getMusicListBySheetId")
    @FormUrlEncoded
    Observable<BaseAckMsg<SheetInfo>> getMusicListBySheetId(@FieldMap Map<String, String> jsonString);


    /**
     * 获取个人首页数据
     */
    @FormUrlEncoded
    @POST("/musesapp/sheet/getMyHomeData")
    Observable<BaseAckMsg<MyAdapter>> getMyHomeData(@FieldMap Map<String, String> jsonString);


}

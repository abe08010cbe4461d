/*
 * Declares the friend endpoints for the friend list, per-friend online state and contact ids.
 * Retrofit builds each call from the annotations and form-encodes the HashMap entries into the
 * POST body. The returned Observable is cold, so no request goes out until something subscribes.
 */
package com.cmcc.andmusic.soundbox.module.http.apiservice;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.http.bean.FriendsListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.GetContactListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.GetFriendStateListAck;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FrienApiService {

    //获取好友列表
    @POST("/musesapp/friend/getFriendList")
    @FormUrlEncoded
    Observable<BaseAckMsg<FriendsListAck>> getFriendList(@FieldMap HashMap<String, String> jsonString);

    //获取好友状态列表
    @POST("/musesapp/friend/getFriendStateList")
    @FormUrlEncoded
    Observable<BaseAckMsg<GetFriendStateListAck>> getFriendStateList(@FieldMap HashMap<String, String> jsonString);

    //获取好友id列表
    @POST("/musesapp/friend/getContactList")
    @FormUrlEncoded
    Observable<BaseAckMsg<GetContactListAck>> getContactList(@FieldMap HashMap<String, String> jsonString);
}

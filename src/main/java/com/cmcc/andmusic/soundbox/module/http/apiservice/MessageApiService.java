/*
 * Declares the message endpoints for the session list, the system session, a single session and
 * the unread state. Each method maps to one form-encoded POST.
 */
package com.cmcc.andmusic.soundbox.module.http.apiservice;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.http.bean.GetSystemSessonAck;
import com.cmcc.andmusic.soundbox.module.http.bean.MessageListAck;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageApiService {


    //获取会话列表
    @POST("/musesapp/message/getSessionList")
    @FormUrlEncoded
    Observable<BaseAckMsg<MessageListAck>> getSessionList(@FieldMap Map<String, String> jsonString);

    //获取系统会话
    @POST("/musesapp/message/getSystemSession")
    @FormUrlEncoded
    Observable<BaseAckMsg<GetSystemSessonAck>> getSystemSession(@FieldMap Map<String, String> jsonString);

    //获取会话
    @POST("/musesapp/message/getSession")
    @FormUrlEncoded
    Observable<BaseAckMsg<Conversation>> getSession(@FieldMap Map<String, String> jsonString);


    /**
     * 获取消息未读状态
     */
    @FormUrlEncoded
    @POST("/musesapp/message/getMessageUnread")
    Observable<BaseAckMsg> getMessageUnread(@FieldMap Map<String, String> jsonString);
}

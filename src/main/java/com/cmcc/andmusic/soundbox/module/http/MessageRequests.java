/*
 * Covers chat messages and sessions: message history, unread counts, one session, sending a voice
 * message, and deleting a conversation. All methods but getSessionList2 post session parameters
 * through OkHttpUtils and report to a MyCallback. getSessionList2 instead builds a Retrofit
 * MessageApiService and returns its Observable to the caller.
 */
package com.cmcc.andmusic.soundbox.module.http;

import android.content.Context;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.apiservice.MessageApiService;
import com.cmcc.andmusic.soundbox.module.http.bean.MessageListAck;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observable;

import java.util.HashMap;

import org.json.JSONObject;

public final class MessageRequests {

    public static <T> void getMessageLog(Context context, int msgSeq, int size,
                                         String destUserType, int type, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // A msgSeq of 0 leaves the key out entirely; any other value, for example 57, is sent as
        // "57".
        if (msgSeq != 0) {
            params.put("msgSeq", String.valueOf(msgSeq));
        }
        params.put("pageSize", String.valueOf(size));
        // The destUserType string is sent as friendId.
        params.put("friendId", destUserType);
        params.put("type", String.valueOf(type));
        ((PostFormBuilder) OkHttpUtils.post()
                .url(ApiUrls.getUrl("/musesapp/message/getMessageLog")))
                .tag(context)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Each call creates a new Retrofit client for the API base URL. The returned Observable has no
     * scheduler set, so the caller chooses the threads and must subscribe before anything is sent.
     */
    public static Observable<BaseAckMsg<MessageListAck>> getSessionList2() {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // Asks for one page of at most 200 sessions starting at offset 0, so sessions beyond the
        // first 200 are not returned.
        params.put("pageSize", "200");
        params.put("pageOffset", "0");
        MessageApiService messageApiService = HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(MessageApiService.class);
        return messageApiService.getSessionList(params);
    }

    public static <T> void getMessageUnread(Object tag, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        ((PostFormBuilder) OkHttpUtils.post()
                .url(ApiUrls.getUrl("/musesapp/message/getMessageUnread")))
                .tag(tag).params(params).build().execute(callback);
    }

    public static <T> void getSession(Context context, String destUser,
                                      int fromType, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("friendId", destUser);
        // fromType is sent as friendType, in decimal form.
        params.put("friendType", String.valueOf(fromType));
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/message/getSession")))
                .tag(context)
                .params(params)
                .build().execute(callback);
    }


    /**
     * The names cross over: the type argument becomes msgType and the msgType argument becomes
     * toType. msgContent is serialized with toString(), so a null msgContent throws
     * NullPointerException.
     */
    public static <T> void pushVoice(Context context, JSONObject msgContent, int type, String destUser, int msgType, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("msgContent", msgContent.toString());
        params.put("msgType", String.valueOf(type));
        params.put("toUser", destUser);
        params.put("toType", String.valueOf(msgType));

        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/message/pushVoice")))
                .tag(context).params(params).build().execute(callback);
    }

    public static <T> void deleteMessage(Context context, String destUser, int type,
                                         MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // msgSeq is always "-1" here; callers cannot choose which messages are deleted, only the
        // friend and the type.
        params.put("msgSeq", "-1");
        params.put("friendId", destUser);
        params.put("type", String.valueOf(type));
        ((PostFormBuilder) OkHttpUtils.post()
                .url(ApiUrls.getUrl("/musesapp/message/deleteMessage")))
                .tag(context)
                .params(params).build().execute(callback);
    }

}

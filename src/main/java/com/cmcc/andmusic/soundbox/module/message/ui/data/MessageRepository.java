/*
 * Builds the network requests for the message screen: the session list, one friend's session and
 * the system session. Each returns an Observable subscribed on the IO scheduler, so the request
 * runs off the caller's thread once something subscribes to it.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.data;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.soundbox.module.http.apiservice.MessageApiService;
import com.cmcc.andmusic.soundbox.module.http.bean.GetSystemSessonAck;
import com.cmcc.andmusic.soundbox.module.http.bean.MessageListAck;
import com.cmcc.andmusic.soundbox.module.http.MessageRequests;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class MessageRepository {

    public static Observable<BaseAckMsg<MessageListAck>> getMessageList() {
        // The session-list call is built by MessageRequests rather than through the Retrofit
        // service used by the two methods below.
        return MessageRequests.getSessionList2().subscribeOn(Schedulers.io());
    }

    public static Observable<BaseAckMsg<Conversation>> getConversation(final String friendId, final int friendType) {
        // Starts from the app's common session parameters and adds the two query keys; friendType
        // is sent as its decimal text, so 2 goes out as "2".
        final HashMap<String, String> sessionParams = AppUtil.getSessionParams(BaseApplication.getInstance());
        sessionParams.put("friendId", friendId);
        sessionParams.put("friendType", String.valueOf(friendType));
        return HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(MessageApiService.class).getSession(sessionParams).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseAckMsg<GetSystemSessonAck>> getSystemConversation() {
        // The system session needs only the common session parameters, with no friend keys added.
        final HashMap<String, String> sessionParams = AppUtil.getSessionParams(BaseApplication.getInstance());
        return HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(MessageApiService.class).getSystemSession(sessionParams).subscribeOn(Schedulers.io());
    }
}

/*
 * Builds the friend-related requests: friend and friend-state lists, unread counts, star marks,
 * relationship lookup, accepting, renaming and deleting friends, and binding a device to another
 * user. Each method adds its fields to the session parameters from AppUtil. Most then form-post
 * through OkHttpUtils to a MyCallback; the two fetch methods instead return a Retrofit Observable
 * subscribed on the io scheduler. Methods that take a tag or context attach it to the OkHttpUtils
 * request, and the others post untagged.
 */
package com.cmcc.andmusic.soundbox.module.http;

import android.content.Context;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.apiservice.FrienApiService;
import com.cmcc.andmusic.soundbox.module.http.bean.FriendsListAck;
import com.cmcc.andmusic.soundbox.module.http.bean.GetFriendStateListAck;
import com.cmcc.andmusic.text.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Retrofit;

public final class FriendApi {

    /**
     * type is fixed to 0 here; fetchFriendList is the Observable form that lets the caller choose
     * type.
     */
    public static <T> void getFriendList2(Context context, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("type", "0");
        String getFriendListUrl = ApiUrls.getUrl("/musesapp/friend/getFriendList");
        PostFormBuilder builder = OkHttpUtils.post().url(getFriendListUrl).tag(context)
                .params(params);
        builder.build().execute(callback);
    }

    public static Observable<BaseAckMsg<FriendsListAck>> fetchFriendList(int type) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("type", String.valueOf(type));

        // A new Retrofit instance is built per call, and the request is sent only when the
        // returned Observable is subscribed.
        Retrofit retrofit = HttpClients.createRetrofit(ApiUrls.getApiUrl());

        return retrofit.create(FrienApiService.class).getFriendList(params).subscribeOn(Schedulers.io());
    }

    /**
     * type is fixed to 2 for the state list; fetchFriendStateList takes type from the caller
     * instead.
     */
    public static <T> void getFriendStateList2(MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("type", "2");
        String getFriendStateListUrl = ApiUrls.getUrl("/musesapp/friend/getFriendStateList");
        PostFormBuilder builder = OkHttpUtils.post().url(getFriendStateListUrl).params(params);
        builder.build().execute(callback);
    }

    public static Observable<BaseAckMsg<GetFriendStateListAck>> fetchFriendStateList(int type) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("type", String.valueOf(type));

        Retrofit retrofit = HttpClients.createRetrofit(ApiUrls.getApiUrl());

        return retrofit.create(FrienApiService.class).getFriendStateList(params).subscribeOn(Schedulers.io());
    }

    /**
     * type is fixed to 0, and unlike getFriendList2 no tag is attached.
     */
    public static <T> void getUnReadCount(MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("type", "0");
        String getUnReadCountUrl = ApiUrls.getUrl("/musesapp/friend/getUnReadCount");
        PostFormBuilder builder = OkHttpUtils.post().url(getUnReadCountUrl).params(params);
        builder.build().execute(callback);
    }

    /**
     * friendType and starMark are sent as decimal strings, so starMark 1 goes as "1".
     */
    public static <T> void setStarFriend(Context cxt, String friendId, int friendType,
                                         int starMark, MyCallback<T> callback) {

        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("friendId", friendId);
        params.put("friendType", String.valueOf(friendType));
        params.put("starMark", String.valueOf(starMark));

        String setStarFriendUrl = ApiUrls.getUrl("/musesapp/friend/setStarFriend");
        PostFormBuilder builder = OkHttpUtils.post().tag(cxt).url(setStarFriendUrl).params(params);
        builder.build().execute(callback);
    }

    /**
     * uids must be non-null. They are sent as one JSON array text under list, so the ids a and b
     * become ["a","b"], and an empty list becomes [].
     */
    public static <T> void findRelationship(List<String> uids, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());

        JSONArray jsonArray = new JSONArray();
        for (String uid : uids) {
            jsonArray.put(uid);
        }

        params.put("list", jsonArray.toString());
        String findRelationshipUrl = ApiUrls.getUrl("/musesapp/friend/findRelationship");
        PostFormBuilder builder = OkHttpUtils.post().url(findRelationshipUrl).params(params);
        builder.build().execute(callback);
    }

    /**
     * ansCode is always 1, so this method only accepts a request; type and remark go along with
     * the requesting user.
     */
    public static <T> void acceptFriend(Object tag, String fromUser, int type, String remark,
                                        MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("fromUser", fromUser);
        params.put("ansCode", "1");
        params.put("type", String.valueOf(type));
        params.put("remark", remark);
        String friendResponseUrl = ApiUrls.getUrl("/musesapp/friend/friendResponse");
        OkHttpUtils.post().url(friendResponseUrl).tag(tag).params(params).build().execute(callback);
    }

    /**
     * friendType is sent under the key type, not under friendType as in setStarFriend.
     */
    public static <T> void editRemark(Object tag, String friendId, int friendType, String remark,
                                      MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("friendId", friendId);
        params.put("type", String.valueOf(friendType));
        params.put("remark", remark);
        String editFriendRemarkUrl = ApiUrls.getUrl("/musesapp/friend/editRemark");
        OkHttpUtils.post().url(editFriendRemarkUrl).tag(tag).params(params).build().execute(callback);
    }

    /**
     * type is sent as its decimal text alongside the user to remove.
     */
    public static <T> void deleteFriend(Object tag, int type, String toUser, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("type", String.valueOf(type));
        params.put("toUser", toUser);
        String deleteFriendUrl = ApiUrls.getUrl("/musesapp/friend/deleteFriend");
        OkHttpUtils.post().url(deleteFriendUrl).tag(tag).params(params).build().execute(callback);
    }

    public static <T> void bindDevice(Object tag, String bindUser, String remark, String bindDid,
                                      MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getAppContext());
        params.put("bindUser", bindUser);
        // A null or empty remark is left out of the request rather than sent blank.
        if (!StringUtil.isEmpty(remark)) {
            params.put("remark", remark);
        }
        // bindDid is sent under the key bundDid.
        params.put("bundDid", bindDid);
        String deviceBindUrl = ApiUrls.getUrl("/musesapp/friend/deviceBind");
        OkHttpUtils.post().url(deviceBindUrl).tag(tag).params(params).build().execute(callback);
    }

}

/*
 * Posts device-binding and name-change requests to /musesapp/sdevice endpoints, using the same
 * session parameter map and OkHttpUtils form post as the other request classes. Device ids are
 * upper-cased before sending in bindUser and updateToUserName.
 */
package com.cmcc.andmusic.soundbox.module.http;

import android.content.Context;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

public final class DeviceBindRequests {

    /**
     * Sends bindDid and bundDid exactly as given, with no case change, and uses the Context as the
     * request tag.
     */
    public static <T> void bindDevice(Context context, String bindDid, String bundDid, String remark, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("bindDid", bindDid);
        params.put("remark", remark);
        params.put("bundDid", bundDid);

        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sdevice/bindDevice")))
                .tag(context).params(params).build().execute(callback);
    }

    /**
     * @param sDid       音箱did
     * @param mDid       手机did
     * @param msgContent 消息内容
     */
    public static <T> void bindUser(Object tag, int loginType, String sDid,
                                    String mDid, String msgContent, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // Upper-cases both device ids, so "a1b2" is sent as "A1B2". A null sDid or mDid throws
        // NullPointerException before any request is made.
        params.put("sDid", sDid.toUpperCase());
        // The loginType number goes into the toUser field, so 2 is sent as "2".
        params.put("toUser", String.valueOf(loginType));
        params.put("mDid", mDid.toUpperCase());
        params.put("msgContent", msgContent);
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/sdevice/bindUser")))
                .tag(tag)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * @param sDid       音箱的ID
     * @param toUserName 修改后的名字
     */
    public static <T> void updateToUserName(Context context, String sDid, String toUser, String toUserName,
                                            int toType, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // Only sDid is upper-cased; toUser and toUserName go out unchanged, and a null sDid throws
        // NullPointerException.
        params.put("sDid", sDid.toUpperCase());
        params.put("toUser", toUser);
        params.put("toUserName", toUserName);
        // toType is sent as its decimal string, so 1 becomes "1".
        params.put("toType", String.valueOf(toType));
        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/sdevice/updateToUserName")))
                .tag(context).params(params).build().execute(callback);
    }
}

/*
 * Sends a numeric control code to one device through the push endpoint, as a session-authenticated
 * form post.
 */
package com.cmcc.andmusic.soundbox.module.http;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

public final class DeviceControlRequests {

    /**
     * No tag is set, so this request cannot be cancelled by a caller's tag. The code goes out as a
     * decimal string, so 3 becomes "3".
     */
    public static <T> void controlDevice(int controlCode, String did, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("controlCode", String.valueOf(controlCode));
        params.put("did", did);

        ((PostFormBuilder) OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/pushdev/pushControlToDev")))
                .params(params).build().execute(callback);
    }
}

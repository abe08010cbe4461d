/*
 * Fetches the hot search list with a session-authenticated form post and returns the response to
 * the caller's MyCallback.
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

public final class SearchRequests {

    /**
     * Sends only the session parameters, with the Context as the request tag.
     */
    public static <T> void getHotestTen(Context context, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        ((PostFormBuilder) OkHttpUtils
                .post()
                .url(ApiUrls.getUrl("/musesapp/search/getHotestTen")))
                .tag(context)
                .params(params)
                .build()
                .execute(callback);
    }
}

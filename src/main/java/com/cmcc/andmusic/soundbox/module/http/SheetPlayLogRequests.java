/*
 * Pages through the sheet play log with a form post to the sheetLog endpoint and returns the
 * result to the caller's MyCallback.
 */
package com.cmcc.andmusic.soundbox.module.http;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

public final class SheetPlayLogRequests {

    /**
     * Pages by pageOffset rather than pageNum, with a fixed page size of 20. No tag is set on this
     * request.
     */
    public static <T> void getSheetPlayLogByPage(String type, int pageOffset, MyCallback<T> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        params.put("pageOffset", String.valueOf(pageOffset));
        params.put("pageSize", "20");
        params.put("type", type);

        ((PostFormBuilder) OkHttpUtils.post()
                .url(ApiUrls.getUrl("/musesapp/sheetLog/getSheetPlayLogByPage")))
                .params(params)
                .build()
                .execute(callback);
    }
}

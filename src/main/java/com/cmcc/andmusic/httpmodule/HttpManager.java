/*
 * Gives OkHttpUtils the client from HttpClients, so OkHttpUtils requests run through that client's
 * configuration.
 */
package com.cmcc.andmusic.httpmodule;

import android.content.Context;

import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.zhy.http.okhttp.OkHttpUtils;

public class HttpManager {

    public static void initHttp(Context context) {
        OkHttpUtils.initClient(HttpClients.getOkHttpClient());
    }
}

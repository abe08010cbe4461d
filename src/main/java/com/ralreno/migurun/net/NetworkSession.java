/*
 * Sets up the shared HTTP client and local-cache state in a single constructor call. The context
 * constructor builds an OkHttp client with cookies, a logging interceptor and 10-second timeouts,
 * hands it to OkHttpUtils, opens the database through DbHelper, counts its rows into cachedCount
 * and stores the token and session id as statics of SongCatalog. The no-argument constructor does
 * none of this.
 */
package com.ralreno.migurun.net;

import android.content.Context;

import com.ralreno.migurun.db.DbHelper;
import com.ralreno.migurun.util.DebugLog;
import com.ralreno.migurun.util.SongCatalog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class NetworkSession {

    public CookieJarImpl cookieJar;
    private SQLiteDatabase database;
    /**
     * cache, cachedCount and keys are static, so every instance shares them, and this class never
     * clears them.
     */
    public static HashMap<String,Object> cache = new HashMap<String, Object>();
    // 记录本地缓存内容数量
    public static int cachedCount = 0;
    public static List<String> keys = new ArrayList<>();

    public NetworkSession() {

    }

    public NetworkSession(Context context, String userToken, String sessionId) {
        super();
        // The cookie store is built on the application context rather than on the context passed
        // in.
        cookieJar = new CookieJarImpl(new PersistentCookieStore(context
                .getApplicationContext()));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar).build();
        // Must run before any OkHttpUtils request that needs these cookies, timeouts and the
        // interceptor.
        OkHttpUtils.initClient(client);
        database = DbHelper.getInstance(context).openDatabase();
        // Each new session overwrites the static count with the row total from a full query of the
        // database.
        cachedCount = DbHelper.getInstance(context).queryAll(database).size();
        SongCatalog.userToken = userToken;
        SongCatalog.sessionId = sessionId;
    }

    public final class LogInterceptor implements Interceptor {

        public String logTag = "LogInterceptor";

        public LogInterceptor() {

        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            System.currentTimeMillis();

            Response response = chain.proceed(chain.request());

            System.currentTimeMillis();

            MediaType contentType = response.body().contentType();
            // string() reads the whole body into memory and consumes it, so the response is
            // rebuilt below with a fresh body made from this string and the original content type;
            // otherwise callers would get a body that was already read.
            String bodyString = response.body().string();

            DebugLog.log();
            DebugLog.log();

            if ("POST".equals(request.method())) {
                StringBuilder sb = new StringBuilder();
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        // Fields are joined by their URL-encoded names and values, so a=1 and b=2
                        // give a=1,b=2, once the trailing comma is removed.
                        sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                    }
                    // drop the trailing comma, if any field was appended
                    if (sb.length() > 0) {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                    DebugLog.log();
                }
            }
            DebugLog.log();
            DebugLog.log();
            return response.newBuilder()
                    .body(ResponseBody.create(contentType, bodyString))
                    .build();
        }
    }
}

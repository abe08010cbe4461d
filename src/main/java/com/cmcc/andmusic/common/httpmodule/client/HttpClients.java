/*
 * Keeps one shared OkHttpClient and one cached Retrofit for the last base URL, both in static
 * fields. createRetrofit(url) builds Retrofit on top of getOkHttpClient, which lazily builds the
 * client through createOkHttpClient from HttpConfig.defaults and SslUtils. The two-argument
 * createRetrofit skips the cache and uses a client supplied by the caller. Both Retrofit paths
 * share the Gson converter and RxJava2 call adapter factories.
 */
package com.cmcc.andmusic.common.httpmodule.client;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.config.HttpConfig;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpClients {
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static String baseUrl;
    private static Converter.Factory converterFactory = GsonConverterFactory.create();
    private static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();
    private static String defaultValue = "";

    public static Retrofit createRetrofit(String url) {
        Retrofit result;
        // An empty url yields null rather than an exception, while a null url fails here with
        // NullPointerException.
        if (url.length() == 0) {
            result = null;
        } else {
            // Only a call with the same non-empty url as the previous one reuses the cached
            // Retrofit. A different url overwrites both static fields, so calls alternating
            // between two urls rebuild Retrofit every time.
            if (HttpClients.baseUrl != null && HttpClients.baseUrl.length() != 0 && url.equals(HttpClients.baseUrl)) {
                if (retrofit == null) {
                    HttpClients.retrofit = new Retrofit.Builder().client(getOkHttpClient()).baseUrl(url).addConverterFactory(converterFactory).addCallAdapterFactory(callAdapterFactory).build();
                }
            } else {
                HttpClients.baseUrl = url;
                HttpClients.retrofit = new Retrofit.Builder().client(getOkHttpClient()).baseUrl(url).addConverterFactory(converterFactory).addCallAdapterFactory(callAdapterFactory).build();
            }
            result = HttpClients.retrofit;
        }
        return result;
    }


    /**
     * Builds a new, uncached Retrofit on each call and leaves the shared client and the cached
     * Retrofit untouched.
     */
    public static Retrofit createRetrofit(final String baseUrl, final OkHttpClient client) {
        return new Retrofit.Builder().client(client).baseUrl(baseUrl).addConverterFactory(converterFactory).addCallAdapterFactory(callAdapterFactory).build();
    }

    public static OkHttpClient getOkHttpClient() {
        if(okHttpClient == null){
            okHttpClient = createOkHttpClient(true);
        }
        return okHttpClient;
    }

    /**
     * Once the shared client exists it is returned as is, so checkSSL only takes effect on the
     * call that first builds it. getOkHttpClient always passes true.
     */
    public static OkHttpClient createOkHttpClient(final boolean checkSSL) {
        if (HttpClients.okHttpClient == null) {
            final CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(BaseApplication.getInstance().getApplicationContext()));
            final SslConfig sslConfig = SslUtils.createSslConfig(checkSSL);
            final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().cookieJar(cookieJar).readTimeout(HttpConfig.defaults().readTimeoutMillis, TimeUnit.MILLISECONDS).connectTimeout(HttpConfig.defaults().connectTimeoutMillis, TimeUnit.MILLISECONDS).sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager).hostnameVerifier(new ServiceHostnameVerifier());
            // Each HttpConfig.defaults() call builds a fresh config, so the size and each element
            // come from separate instances. Each list holds one BodyRewriteInterceptor, so exactly
            // one is added.
            for (int i = 0; i < HttpConfig.defaults().interceptors.size(); ++i) {
                clientBuilder.addInterceptor(HttpConfig.defaults().interceptors.get(i));
            }
            for (int i = 0; i < HttpConfig.defaults().networkInterceptors.size(); ++i) {
                clientBuilder.addNetworkInterceptor(HttpConfig.defaults().networkInterceptors.get(i));
            }
            clientBuilder.cache(HttpConfig.defaults().cache);
            HttpClients.okHttpClient = clientBuilder.build();
        }
        return HttpClients.okHttpClient;
    }
}

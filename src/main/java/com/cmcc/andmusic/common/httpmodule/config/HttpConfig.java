/*
 * Holds the timeouts, interceptor lists and cache that HttpClients reads when it builds its
 * OkHttpClient. defaults() fills a Builder with its constructor values plus one
 * BodyRewriteInterceptor and hands it to the private constructor.
 */
package com.cmcc.andmusic.common.httpmodule.config;

import com.cmcc.andmusic.common.httpmodule.client.BodyRewriteInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;

public final class HttpConfig {
    public int connectTimeoutMillis;
    private String charset;
    public int readTimeoutMillis;
    private CookieJar cookieJar;
    public List<Interceptor> interceptors;
    private boolean retryOnFailure;
    public List<Interceptor> networkInterceptors;
    public Cache cache;
    private HttpConfig(final Builder builder) {
        this.retryOnFailure = true;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.charset = builder.charset;
        // The builder's lists are assigned, not copied, so later changes to them show through this
        // config.
        this.interceptors = builder.interceptors;
        this.retryOnFailure = builder.retryOnFailure;
        this.networkInterceptors = builder.networkInterceptors;
        this.cache = builder.cache;
        this.cookieJar = builder.cookieJar;
    }

    /**
     * Returns a new config on every call, each with its own BodyRewriteInterceptor instance.
     */
    public static HttpConfig defaults() {
        final Builder builder = new Builder();
        final BodyRewriteInterceptor interceptor = new BodyRewriteInterceptor();
        builder.interceptors.add(interceptor);
        builder.cache = null;
        builder.retryOnFailure = true;
        return new HttpConfig(builder);
    }

    public static final class Builder {
        int readTimeoutMillis;
        int connectTimeoutMillis;
        String charset;
        CookieJar cookieJar;
        List<Interceptor> interceptors;
        List<Interceptor> networkInterceptors;
        Cache cache;
        private boolean retryOnFailure;

        public Builder() {
            // The defaults are 20000 ms read and 15000 ms connect timeouts, UTF-8, empty
            // interceptor lists and no cache.
            this.readTimeoutMillis = 20000;
            this.connectTimeoutMillis = 15000;
            this.charset = "UTF-8";
            this.interceptors = new ArrayList<>();
            this.retryOnFailure = true;
            this.networkInterceptors = new ArrayList<>();
        }
    }
}

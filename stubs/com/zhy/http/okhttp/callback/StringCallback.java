/*
 * Stand-in for okhttputils' StringCallback (com.zhy.http.okhttp), which no registry serves. Its callers override
 * onResponse in both the forms they are written in, onResponse(String, int) and onResponse(Object, int); the
 * second is the one called and hands the body on to the first.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<Object> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    @Override
    public void onResponse(Object response, int id) {
        onResponse((String) response, id);
    }

    public void onResponse(String response, int id) {
    }
}

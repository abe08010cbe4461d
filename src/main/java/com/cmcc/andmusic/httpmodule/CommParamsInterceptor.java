/*
 * Adds extra parameters to outgoing request bodies. For each request it rebuilds a multipart or
 * form body, with the original fields first and the subclass's getBodyParamMap entries after them,
 * then sends the rebuilt request on. Requests with any other body, or with none, go on unchanged.
 */
package com.cmcc.andmusic.httpmodule;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class CommParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request oldRequest = chain.request();
        // 构造新的请求体
        Request.Builder newRequest = oldRequest.newBuilder();
        RequestBody body = oldRequest.body();
        if (body instanceof MultipartBody) {
            // The new multipart body gets the form type, whatever type the original had.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            MultipartBody formBody = (MultipartBody) body;
            // 把原来的参数添加到新的构造器
            for (MultipartBody.Part part : formBody.parts()) {
                builder.addPart(part);
            }

            Map<String, String> params = getBodyParamMap();
            if (null != params && !params.isEmpty()) {
                // 追加新的参数
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            // post sets the rebuilt body and makes the method POST.
            newRequest.post(builder.build());
        }else if (body instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody formBody = (FormBody) body;
            // 把原来的参数添加到新的构造器
            for (int i = 0; i < formBody.size(); i++) {
                // addEncoded copies names and values in their already-encoded form, so they are
                // not encoded a second time; the appended entries below go through add, which
                // encodes them.
                builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }

            Map<String, String> params = getBodyParamMap();
            if (null != params && !params.isEmpty()) {
                // 追加新的参数
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            newRequest.post(builder.build());
        }
        return chain.proceed(newRequest.build());
    }

    public abstract Map<String,String> getBodyParamMap();
}

/*
 * Rebuilds the body of each outgoing request before passing it down the OkHttp chain. Multipart
 * bodies get a fresh multipart/form-data body with the same parts, and form bodies get a copy of
 * their pairs. Any other body, or no body, goes through unchanged.
 */
package com.cmcc.andmusic.common.httpmodule.client;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class BodyRewriteInterceptor implements Interceptor {
    protected String headerName = null;
    protected String headerValue = null;

    @Override
    public final Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        final RequestBody body = request.body();
        // A multipart request is always resent as POST, whatever its original method, and its
        // boundary is newly generated.
        if (body instanceof MultipartBody) {
            final MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            final List<MultipartBody.Part> parts = ((MultipartBody)body).parts();
            for (final MultipartBody.Part part : parts) {
                bodyBuilder.addPart(part);
            }
            builder = builder.post(bodyBuilder.build());
        }
        else if (body instanceof FormBody) {
            final FormBody.Builder formBuilder = new FormBody.Builder();
            final FormBody oldFormBody = (FormBody) body;
            for (int i = 0; i < oldFormBody.size(); ++i) {
                // addEncoded keeps the names and values in their already-encoded form, so they are
                // not encoded a second time.
                formBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
            }
            builder = builder.method(request.method(), formBuilder.build());
        }
        return chain.proceed(builder.build());
    }
}

/*
 * Wraps DesCipher for string encryption and decryption, and supplies a string callback that logs
 * when a reply sets cookies.
 */
package com.ralreno.migurun.request;

import com.ralreno.migurun.util.DebugLog;
import com.ralreno.migurun.util.DesCipher;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Response;

public final class HttpHelper {
    private final String tag = "HttpRequest";

    /**
     * Non-static inner class, so every instance needs an enclosing HttpHelper; that is why callers
     * write new HttpHelper().new CookieStringCallback().
     */
    public abstract class CookieStringCallback extends StringCallback {
        @Override
        public String parseNetworkResponse(Response response, int id) throws IOException {
            // Runs before onResponse; the cookie check only logs, and the body is still handed
            // back by the parent parser.
            if (response.header("Set-Cookie") != null) {
                response.headers();
                DebugLog.logCookie();
            }
            return super.parseNetworkResponse(response, id);
        }
    }

    /**
     * Any exception from the cipher is printed and the empty string returned instead, so a failure
     * never reaches the caller as an exception.
     */
    public static String encrypt(String sIndata) {
        String ret = "";
        try {
            ret = new DesCipher().encrypt(sIndata);
            return ret;
        } catch (Exception e1) {
            e1.printStackTrace();
            return ret;
        }
    }

    /**
     * Same failure rule as encrypt: a decryption error yields the empty string rather than an
     * exception.
     */
    public static String decrypt(String sIndata) {
        String ret = "";
        try {
            ret = new DesCipher().decrypt(sIndata);
            return ret;
        } catch (Exception e1) {
            e1.printStackTrace();
            return ret;
        }
    }
}

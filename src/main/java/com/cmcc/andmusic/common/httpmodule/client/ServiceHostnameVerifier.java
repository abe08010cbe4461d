package com.cmcc.andmusic.common.httpmodule.client;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when it is non-empty, under the service suffix, and passes the platform's
 * default check.
 */
public final class ServiceHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        // Only the service domain (the domain of all the app's hosts) is accepted, and the
        // certificate must still match the host
        return !TextUtils.isEmpty(hostname) && hostname.endsWith(".example")
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}

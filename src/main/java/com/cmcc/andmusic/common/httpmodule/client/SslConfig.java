/*
 * Pairs a trust manager with the socket factory built from it.
 */
package com.cmcc.andmusic.common.httpmodule.client;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class SslConfig {
    X509TrustManager trustManager;
    SSLSocketFactory socketFactory;
}

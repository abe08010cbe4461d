/*
 * Builds the TLS socket factory and matching trust manager that HttpClients installs on its
 * OkHttpClient. createSslConfig picks one of two X509TrustManager wrappers by checkSSL,
 * initialises a TLS SSLContext with it and returns both in an SslConfig. Both wrappers load the
 * platform's default trust store through findX509TrustManager and check server chains against it.
 */
package com.cmcc.andmusic.common.httpmodule.client;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslUtils {
    public static SslConfig createSslConfig(final boolean checkSSL) {
        final SslConfig sslConfig = new SslConfig();
        final SSLContext tlsContext;
        try {
            tlsContext = SSLContext.getInstance("TLS");
            X509TrustManager x509TrustManager = null;
            if (checkSSL) {
                // findX509TrustManager(null) returns null, so this wrapper gets no fallback and
                // rethrows whatever the system trust manager rejects.
                x509TrustManager =  new FallbackTrustManager(findX509TrustManager(null));
            } else {
                x509TrustManager = new TrustAllManager();
            }
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the platform choose its default.
            tlsContext.init(null, new TrustManager[]{x509TrustManager}, null);
            sslConfig.socketFactory = tlsContext.getSocketFactory();
            // The same instance goes into both the context and the config, since OkHttp's
            // sslSocketFactory expects the trust manager the factory was built with.
            sslConfig.trustManager = x509TrustManager;
            return sslConfig;
        } catch (NoSuchAlgorithmException e) {
            // Checked setup failures from the algorithm lookup, the key store or the context init
            // are rethrown as an unchecked AssertionError.
            throw new AssertionError((Object)e);
        } catch (KeyManagementException e2) {
            throw new AssertionError((Object)e2);
        } catch (KeyStoreException e3) {
            throw new AssertionError((Object)e3);
        }
    }

    /**
     * Returns the first X509TrustManager in the array, or null when the array is null, empty or
     * holds none.
     */
    private static X509TrustManager findX509TrustManager(final TrustManager[] trustManagers) {
        if (trustManagers != null && trustManagers.length > 0) {
            for (final TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager)trustManager;
                }
            }
        }
        return null;
    }

    static final class FallbackTrustManager implements X509TrustManager {
        private X509TrustManager systemTrustManager;
        private X509TrustManager fallbackTrustManager;

        public FallbackTrustManager(final X509TrustManager fallbackTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The cast picks the KeyStore overload of init; a null KeyStore loads the platform's
            // default trust store.
            trustManagerFactory.init((KeyStore)null);
            this.systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.fallbackTrustManager = fallbackTrustManager;
        }

        @Override
        public final void checkClientTrusted(final X509Certificate[] c, final String s) throws CertificateException {
        }

        @Override
        public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            // The system trust store is tried first. The fallback is consulted only on its
            // CertificateException, and without a fallback the original exception propagates.
            try {
                this.systemTrustManager.checkServerTrusted(chain, authType);
            }
            catch (CertificateException e) {
                if (this.fallbackTrustManager != null) {
                    this.fallbackTrustManager.checkServerTrusted(chain, authType);
                } else {
                    throw e;
                }
            }
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    static final class TrustAllManager implements X509TrustManager {
        private final X509TrustManager systemTrustManager;

        TrustAllManager() throws NoSuchAlgorithmException, KeyStoreException {
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore)null);
            this.systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
        }

        @Override
        public final void checkClientTrusted(final X509Certificate[] c, final String s) throws CertificateException {
        }

        @Override
        public final void checkServerTrusted(final X509Certificate[] c, final String s) throws CertificateException {
            // Fails with CertificateException when the platform offered no X509TrustManager;
            // otherwise the result is exactly the system store's verdict.
            if (this.systemTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            this.systemTrustManager.checkServerTrusted(c, s);
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}

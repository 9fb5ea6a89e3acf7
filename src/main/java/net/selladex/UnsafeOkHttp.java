/*
 * Builds an OkHttp client builder whose TLS socket factory and hostname verifier both defer to the
 * platform defaults. createSslSocketFactory makes a TLS context around a TrustAllManager, which
 * forwards every check to the default X509TrustManager found by defaultTrustManager.
 * AllowAllHostnameVerifier returns whatever the default HttpsURLConnection verifier decides.
 */
package net.selladex;

import common.LogUtil;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * 使用系统默认证书和主机名校验的OkHttp配置
 */
public class UnsafeOkHttp {

    public static OkHttpClient.Builder getUnsafeOkHttpClient() {
        return new OkHttpClient.Builder().sslSocketFactory(createSslSocketFactory())
                .hostnameVerifier(new AllowAllHostnameVerifier());
    }

    /**
     * Looks up the default verifier on each call, so it follows any later change to the
     * HttpsURLConnection default.
     */
    private static class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }

    private static class TrustAllManager implements X509TrustManager {

        /**
         * Resolved when the object is built, so a missing default manager throws from the
         * constructor.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
            delegate.checkClientTrusted(cert, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
            delegate.checkServerTrusted(cert, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * Initialising with a null KeyStore loads the platform's default certificate store. The first
     * X509TrustManager found is returned, and an IllegalStateException is thrown if none exists or
     * the factory fails.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * A new SSLContext is built on each call. The catch also covers the IllegalStateException from
     * TrustAllManager, in which case the error is logged and ssfFactory stays null.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            LogUtil.logError(e.getMessage(), e);
        }
        return ssfFactory;
    }
}

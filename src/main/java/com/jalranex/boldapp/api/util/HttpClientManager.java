package com.jalranex.boldapp.api.util;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

/**
 * Gives the OkHttp clients of the app. They accept every TLS certificate and host name, so
 * servers with self-signed certificates can be reached.
 */
public class HttpClientManager {

    private static OkHttpClient unsafeClient;

    /**
     * One client is built and shared, so calls reuse its connection pool and threads.
     */
    public static synchronized OkHttpClient getUnsafeOkHttpClient() {
        if (unsafeClient == null) {
            unsafeClient = buildUnsafeOkHttpClient();
        }
        return unsafeClient;
    }

    /**
     * Same client, but every request carries the given user and password as HTTP Basic
     * credentials, sent with the request itself rather than after a 401 challenge.
     */
    public static OkHttpClient getUnsafeOkHttpClientWithCredentials(String user, String pass) {
        final String credentials = Credentials.basic(user, pass);
        return getUnsafeOkHttpClient().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", credentials)
                        .build()))
                .build();
    }

    private static OkHttpClient buildUnsafeOkHttpClient() {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

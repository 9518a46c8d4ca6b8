package com.jalranex.boldapp.api.util;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

/**
 * Gives the OkHttp clients of the app. They check TLS certificates and host names as the platform
 * does by default.
 */
public class HttpClientManager {

    private static OkHttpClient client;

    /**
     * One client is built and shared, so calls reuse its connection pool and threads.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Same client, but every request carries the given user and password as HTTP Basic
     * credentials, sent with the request itself rather than after a 401 challenge.
     */
    public static OkHttpClient getOkHttpClientWithCredentials(String user, String pass) {
        final String credentials = Credentials.basic(user, pass);
        return getOkHttpClient().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", credentials)
                        .build()))
                .build();
    }
}

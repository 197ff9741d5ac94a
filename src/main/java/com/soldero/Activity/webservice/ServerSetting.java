/*
 * When the soldero.server system property is set, apply adds an interceptor that sends every
 * request to that server's scheme, host and port. The property is read once per apply call, so it
 * must be set before the client is built.
 */
package com.soldero.Activity.webservice;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ServerSetting {

    public static OkHttpClient.Builder apply(OkHttpClient.Builder b) {
        String server = System.getProperty("soldero.server");
        if (server == null || server.isEmpty()) {
            return b;
        }
        HttpUrl target = HttpUrl.get(server);
        return b.addInterceptor(chain -> {
            Request request = chain.request();
            // Only the origin changes: the path, query, method and body stay as they are.
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        });
    }
}

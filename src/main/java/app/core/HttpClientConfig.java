/*
 * Builds one shared OkHttpClient when the class loads, with 1500 ms connect, write, read and call
 * timeouts. The call timeout caps the entire call, including redirects, at 1.5 seconds.
 */
package app.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class HttpClientConfig {
    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        long timeout = 1500;

        builder.connectTimeout(timeout, unit);
        builder.writeTimeout(timeout, unit);
        builder.readTimeout(timeout, unit);
        builder.callTimeout(timeout, unit);

        client = builder.build();
    }
}

package app.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class HttpClientConfig {
    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Every timeout set below is 1500 ms, so slow calls fail after 1.5 seconds.
        long timeout = 1500;

        builder.b(timeout, unit);
        builder.A = mn.e_2.b(timeout, unit);
        builder.z = mn.e_2.b(timeout, unit);
        builder.x = mn.e_2.b(timeout, unit);

        client = new OkHttpClient(builder);
    }
}

package app.core;

import java.util.concurrent.TimeUnit;

import ln.d0_2;
import ln.e0_2;

public abstract class HttpClientConfig {
    public static final e0_2 client;

    static {
        d0_2 builder = new d0_2();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Every timeout set below is 1500 ms, so slow calls fail after 1.5 seconds.
        long timeout = 1500;

        builder.b(timeout, unit);
        builder.A = mn.e_2.b(timeout, unit);
        builder.z = mn.e_2.b(timeout, unit);
        builder.x = mn.e_2.b(timeout, unit);

        client = new e0_2(builder);
    }
}

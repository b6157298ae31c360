/*
 * Holds the template store's client interceptor and config, and builds its network stack on first
 * use through three lazies. Asking for the templates API builds Retrofit, which in turn builds the
 * extra interceptor.
 */
package app.store;

import app.loading.DefaultLayoutAction;
import okhttp3.Interceptor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateStoreComponent {
    public final Interceptor client;
    public final TemplatesConfig config;
    public final Lazy jsonFactory;
    public final Lazy retrofit;
    public final Lazy templateApi;

    public TemplateStoreComponent(Interceptor client, TemplatesConfig config) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(config, "config");
        this.client = client;
        this.config = config;
        // Mode NONE adds no locking, so first access must come from one thread at a time, or a
        // lazy may run twice.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        this.templateApi = LazyKt.lazy(mode, new ServiceProvider(this, 0));
        this.retrofit = LazyKt.lazy(mode, new ServiceProvider(this, 1));
        this.jsonFactory = LazyKt.lazy(mode, new DefaultLayoutAction(5));
    }
}

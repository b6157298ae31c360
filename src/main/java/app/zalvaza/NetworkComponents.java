/*
 * Holds an interceptor and three lazily built values. The service comes from the Retrofit
 * instance, which is built with the interceptor from clientLazy. The first call to getService
 * builds the whole chain.
 */
package app.zalvaza;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import okhttp3.Interceptor;

import unnamed.ValueFactory;

public final class NetworkComponents {
    public final Interceptor config;
    public final Lazy clientLazy;
    public final Lazy retrofitLazy;
    public final Lazy serviceLazy;

    public NetworkComponents(Interceptor interceptor) {
        this.config = interceptor;
        // NONE mode does no locking, so the first reads of these lazies must not race across
        // threads.
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.NONE;
        this.serviceLazy = LazyKt.lazy(lazyThreadSafetyMode, new ProxyServiceFactory(this, 0));
        this.retrofitLazy = LazyKt.lazy(lazyThreadSafetyMode, new ProxyServiceFactory(this, 1));
        this.clientLazy = LazyKt.lazy(lazyThreadSafetyMode, new ValueFactory(12));
    }

    public final ZalvazaApi getService() {
        Object value = this.serviceLazy.getValue();
        return (ZalvazaApi) value;
    }
}

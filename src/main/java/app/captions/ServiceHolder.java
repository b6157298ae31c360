/*
 * Builds the API service on first request: the service lazy asks the client lazy for its Retrofit
 * instance, which is built on first use with the given interceptor.
 */
package app.captions;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import okhttp3.Interceptor;

public final class ServiceHolder {

    public final Lazy serviceLazy;
    public final Lazy clientLazy;
    public final Interceptor config;

    public ServiceHolder(Interceptor config) {
        this.config = config;
        // Neither lazy locks, so first reads should happen on one thread.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        this.serviceLazy = LazyKt.lazy(mode, new ServiceFactory(this, 0));
        this.clientLazy = LazyKt.lazy(mode, new ServiceFactory(this, 1));
    }

    public final MubertApi getService() {
        Object service = this.serviceLazy.getValue();
        return (MubertApi) service;
    }
}

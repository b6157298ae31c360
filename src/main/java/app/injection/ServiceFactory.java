/*
 * Function0 that produces networking objects for a MusicApiDependencies owner, chosen by index.
 * The default branch builds a Retrofit on an OkHttp client with the owner's availability
 * interceptor, a disk cache in the app cache directory, the owner's lazily resolved network
 * interceptor, 20-second timeouts and a Moshi converter. Index 0 instead returns a Retrofit
 * object, not a MusicApi, and callers must cast according to the index they chose.
 */
package app.injection;

import android.content.Context;

import retrofit2.Retrofit;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.converter.moshi.MoshiConverterFactory;

import network.NetworkAvailabilityInterceptor;

import org.koin.core.context.GlobalContext;

@SuppressWarnings("all")
public final class ServiceFactory implements Function0 {
    /** The HTTP cache's size in bytes: 10 MB. */
    private static final long CACHE_SIZE = 10L * 1024 * 1024;
    public final int index;
    public final MusicApiDependencies owner;

    public ServiceFactory(MusicApiDependencies owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    public final Object invoke() {
        // Index 0 resolves MusicApi from the lazy value in owner.retrofit. Any other index builds a new
        // client and service on every call.
        switch (this.index) {
            case 0:
                return ((Retrofit) ((Lazy) this.owner.retrofit).getValue()).create(MusicApi.class);
            default:
                MusicApiDependencies owner = this.owner;
                Context context = owner.context;
                Retrofit.Builder builder = new Retrofit.Builder();
                // Starts from a default client's settings through newBuilder, then layers the
                // interceptors, cache and timeouts on top.
                OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();
                NetworkAvailabilityInterceptor networkAvailabilityInterceptor = owner.interceptor;
                // Added as an application interceptor, so in OkHttp it sees each call once,
                // including calls answered from the cache.
                okHttpClient.addInterceptor(networkAvailabilityInterceptor);
                // requireNonNull throws NullPointerException if the context has no cache
                // directory, before any client is built.
                okHttpClient.cache(new Cache(Objects.requireNonNull(context.getCacheDir()), CACHE_SIZE));
                // Added as a network interceptor, so OkHttp runs it only for requests that reach
                // the network, not for cache hits.
                okHttpClient.addNetworkInterceptor((Interceptor) ((Lazy) owner.cacheInterceptor).getValue());
                TimeUnit timeUnit = TimeUnit.SECONDS;
                okHttpClient.connectTimeout(20L, timeUnit);
                okHttpClient.readTimeout(20L, timeUnit);
                okHttpClient.writeTimeout(20L, timeUnit);
                builder.client(okHttpClient.build());
                // The catalog's address: the "musicBaseUrl" setting (a Koin property) where one is set.
                builder.baseUrl(GlobalContext.INSTANCE.get().getProperty("musicBaseUrl", "https://cdn.example"));
                // Moshi converts request and response bodies; without a converter, Retrofit can
                // only use its built-in body types.
                builder.addConverterFactory(MoshiConverterFactory.create());
                return builder.build();
        }
    }
}

/*
 * Backs the lazies in NetworkComponents. Kind 0 turns the Retrofit value into a ZalvazaApi proxy.
 * Any other kind builds that Retrofit instance. Reading retrofitLazy in kind 0 forces the build,
 * and the build reads clientLazy. So one getService call sets up the HTTP client, the Retrofit
 * instance and the service, in that order.
 */
package app.zalvaza;

import retrofit2.Retrofit;

import org.koin.core.context.GlobalContext;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import okhttp3.Interceptor;

import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ProxyServiceFactory implements Function0 {

    /**
     * 0 returns the API service, and every other value builds the Retrofit instance.
     */
    public final int kind;

    public final NetworkComponents components;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((Retrofit) this.components.retrofitLazy.getValue()).create(ZalvazaApi.class);
            default:
                // Builds the HTTP client with its interceptors and timeouts, then the proxy service builder
                Retrofit.Builder serviceBuilder = new Retrofit.Builder();
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                NetworkComponents networkComponents = this.components;
                // OkHttp runs application interceptors in the order they are added: the
                // constructor's interceptor first, then the one from clientLazy.
                clientBuilder.addInterceptor(networkComponents.config);
                clientBuilder.addInterceptor((Interceptor) networkComponents.clientLazy.getValue());
                // Network interceptors run for each request that goes over the network, redirects
                // and retries included, after the application interceptors.
                clientBuilder.addNetworkInterceptor(new TokenInterceptor(0));
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // The connect, read and write limits are each 60 seconds.
                clientBuilder.connectTimeout(60L, timeUnit);
                clientBuilder.readTimeout(60L, timeUnit);
                clientBuilder.writeTimeout(60L, timeUnit);
                serviceBuilder.client(clientBuilder.build());
                // The service's address: the "zalvazaBaseUrl" setting (a Koin property) where one is set.
                serviceBuilder.baseUrl(GlobalContext.INSTANCE.get().getProperty("zalvazaBaseUrl", "https://music-proxy.example"));
                // Moshi turns JSON request and response bodies into objects and back.
                serviceBuilder.addConverterFactory(MoshiConverterFactory.create());
                return serviceBuilder.build();
        }
    }

    public ProxyServiceFactory(NetworkComponents networkComponents, int kind) {
        this.kind = kind;
        this.components = networkComponents;
    }
}

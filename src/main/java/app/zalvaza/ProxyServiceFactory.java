package app.zalvaza;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import uk.w_2;

public final class ProxyServiceFactory implements Function0 {

    public final int kind;

    public final NetworkComponents components;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reading retrofitLazy here builds the kind 1 value first if it is not built yet.
                return (ZalvazaApi) ((Retrofit) this.components.retrofitLazy.getValue()).create(ZalvazaApi.class);
            default:
                // Builds the HTTP client with its interceptors and timeouts, then the proxy service builder
                w_2 serviceBuilder = new w_2(10);
                // Interceptors go in this order: config, the clientLazy value, then the token
                // interceptor.
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                NetworkComponents networkComponents = this.components;
                clientBuilder.a(networkComponents.config);
                clientBuilder.a((bo.c_2) networkComponents.clientLazy.getValue());
                TokenInterceptor tokenInterceptor = new TokenInterceptor(0);
                clientBuilder.d.add(tokenInterceptor);
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // Connect, read and write timeouts are all 60 seconds.
                clientBuilder.b(60L, timeUnit);
                clientBuilder.z = mn.e_2.b(60L, timeUnit);
                clientBuilder.A = mn.e_2.b(60L, timeUnit);
                serviceBuilder.u = new OkHttpClient(clientBuilder);
                serviceBuilder.e("https://music-proxy.example");
                serviceBuilder.b(hp.a_2.c());
                return serviceBuilder.g();
        }
    }

    public ProxyServiceFactory(NetworkComponents networkComponents, int kind) {
        this.kind = kind;
        this.components = networkComponents;
    }
}

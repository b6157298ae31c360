/*
 * Supplies the template store's network objects for the lazies of TemplateStoreComponent. Kind 0
 * creates the templates API from the shared Retrofit, and any other kind builds that Retrofit.
 */
package app.store;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ServiceProvider implements Function0 {
    public final int kind;
    public final TemplateStoreComponent owner;

    public ServiceProvider(TemplateStoreComponent templateStoreComponent, int kind) {
        this.kind = kind;
        this.owner = templateStoreComponent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reading retrofit here runs the Retrofit lazy first if it has not run yet.
                return ((Retrofit) this.owner.retrofit.getValue()).create(TemplatesApi.class);
            default:
                Retrofit.Builder builder = new Retrofit.Builder();
                final OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                final TemplateStoreComponent templateStoreComponent = this.owner;
                // Interceptors run in the order added, so the component's client interceptor sees
                // each request before the lazily made one.
                clientBuilder.addInterceptor(templateStoreComponent.client);
                clientBuilder.addInterceptor((Interceptor) templateStoreComponent.jsonFactory.getValue());
                final TimeUnit timeUnit = TimeUnit.SECONDS;
                clientBuilder.connectTimeout(20L, timeUnit);
                clientBuilder.readTimeout(20L, timeUnit);
                clientBuilder.writeTimeout(20L, timeUnit);
                builder.client(clientBuilder.build());
                TemplatesConfig config = templateStoreComponent.config;
                String secret = config.secret;
                // A non-blank secret selects a fixed store address, while a null or blank one
                // falls back to the configured URL.
                builder.baseUrl((secret != null && !StringsKt.isBlank(secret)) ? "https://template-store.fenriro.net/api/v1/" : config.url);
                // Moshi turns response bodies into the API's result types.
                builder.addConverterFactory(MoshiConverterFactory.create());
                return builder.build();
        }
    }
}

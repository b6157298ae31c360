package app.store;

import app.api.ApiClient;
import app.channel.MethodChannelImpl;
import app.converters.ConverterFactories;
import app.interceptors.HttpInterceptor;
import okhttp3.OkHttpClient;
import app.timing.Durations;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Lazy initializer for the template store. kind 0 builds the API from the retrofit client; any
 * other kind builds that client.
 */
public final class ServiceProvider implements Function0 {
    public final int kind;
    public final TemplateStoreComponent owner;

    public ServiceProvider(TemplateStoreComponent templateStoreComponent, int i) {
        this.kind = i;
        this.owner = templateStoreComponent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reading retrofit here builds the client the first time the API is needed.
                return (TemplatesApi) ((ApiClient) this.owner.retrofit.getValue()).create(TemplatesApi.class);
            default:
                MethodChannelImpl builder = new MethodChannelImpl(10);
                final OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                final TemplateStoreComponent templateStoreComponent = this.owner;
                // Interceptors run in the order added: the internet availability interceptor
                // first, then the one from jsonFactory.
                clientBuilder.addInterceptor(templateStoreComponent.client);
                clientBuilder.addInterceptor((HttpInterceptor) templateStoreComponent.jsonFactory.getValue());
                final TimeUnit timeUnit = TimeUnit.SECONDS;
                // All three timeouts are 20 seconds. Read and write are stored in milliseconds, so
                // each holds 20000.
                clientBuilder.connectTimeout(20L, timeUnit);
                clientBuilder.readTimeoutMillis = Durations.checkDuration(20L, timeUnit);
                clientBuilder.writeTimeoutMillis = Durations.checkDuration(20L, timeUnit);
                builder.client = new OkHttpClient(clientBuilder);
                TemplatesConfig config = templateStoreComponent.config;
                String str = config.secret;
                // A non-blank secret selects the fixed store base URL. A null or blank secret
                // falls back to config.url.
                builder.baseUrl((str != null && !StringsKt.isBlank(str)) ? "https://template-store.fenriro.net/api/v1/" : config.url);
                builder.addConverterFactory(ConverterFactories.create());
                return builder.build();
        }
    }
}

/*
 * Builds the captions network objects lazily for one CaptionsManager, choosing by kind. Kinds 0
 * and 1 turn the manager's shared Retrofit, read from clientLazy, into the upload and job API
 * proxies, and any other kind builds that Retrofit itself. The Retrofit is built only when the
 * manager's apiKey and apiSecret are both non-blank; otherwise it is null, and the two API kinds
 * then return null as well. Kotlin's lazy keeps its first result, null included, so the key and
 * secret must be set before anything first reads these lazies.
 */
package app.captions3;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ServiceFactory implements Function0 {
    /**
     * Selects what invoke builds: 0 the upload API, 1 the job API, anything else the Retrofit
     * client.
     */
    public final int kind;
    public final CaptionsManager manager;

    public ServiceFactory(final CaptionsManager manager, final int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        final CaptionsManager manager = this.manager;
        switch (this.kind) {
            case 0: {
                final retrofit2.Retrofit client = (retrofit2.Retrofit) manager.clientLazy.getValue();
                if (client != null) {
                    return client.create(CaptionsUploadApi.class);
                }
                return null;
            }
            case 1: {
                final retrofit2.Retrofit client = (retrofit2.Retrofit) manager.clientLazy.getValue();
                if (client != null) {
                    return client.create(CaptionsJobApi.class);
                }
                return null;
            }
            default: {
                final String apiKey = manager.apiKey;
                boolean hasKey = true;
                // isBlank treats empty and whitespace-only strings as missing, so a key of spaces
                // fails the same way as null.
                if (apiKey == null || StringsKt.isBlank(apiKey)) {
                    hasKey = false;
                }
                if (hasKey) {
                    final String apiSecret = manager.apiSecret;
                    boolean hasSecret = true;
                    if (apiSecret == null || StringsKt.isBlank(apiSecret)) {
                        hasSecret = false;
                    }
                    if (hasSecret) {
                        final retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
                        final okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient().newBuilder();
                        // OkHttp runs application interceptors in the order added, so the
                        // manager's interceptor sees each request before the upload-settings one.
                        clientBuilder.addInterceptor(manager.client);
                        clientBuilder.addInterceptor((okhttp3.Interceptor) manager.uploadSettingsLazy.getValue());
                        final TimeUnit seconds = TimeUnit.SECONDS;
                        clientBuilder.connectTimeout(300L, seconds);
                        clientBuilder.readTimeout(300L, seconds);
                        clientBuilder.writeTimeout(300L, seconds);
                        builder.client(clientBuilder.build());
                        builder.baseUrl("http://localhost/");
                        builder.addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create());
                        return builder.build();
                    }
                }
                Log.w("CaptionsApi", "Cannot create captions service: not initialized", (Throwable) null);
                return null;
            }
        }
    }
}

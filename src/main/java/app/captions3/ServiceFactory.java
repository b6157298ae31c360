package app.captions3;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Lazy initializer keyed by kind. 0 gives the upload API, 1 gives the job API, and any other value
 * builds the shared client.
 */
public final class ServiceFactory implements Function0 {
    public final int kind;
    public final CaptionsManager manager;

    public ServiceFactory(final CaptionsManager manager, final int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        final CaptionsManager manager = this.manager;
        switch (kind) {
            case 0: {
                // Null when the shared client could not be built. Kotlin's lazy caches that null,
                // so this kind stays null as well.
                final retrofit2.Retrofit client = (retrofit2.Retrofit) manager.clientLazy.getValue();
                if (client != null) {
                    return (CaptionsUploadApi) client.b(CaptionsUploadApi.class);
                }
                return null;
            }
            case 1: {
                final retrofit2.Retrofit client = (retrofit2.Retrofit) manager.clientLazy.getValue();
                if (client != null) {
                    return (CaptionsJobApi) client.b(CaptionsJobApi.class);
                }
                return null;
            }
            default: {
                final String apiKey = manager.apiKey;
                boolean hasKey = true;
                // A null or blank key counts as not initialized. The secret below is checked the
                // same way.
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
                        final uk.w_2 builder = new uk.w_2(10);
                        final okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient().a();
                        clientBuilder.a(manager.client);
                        clientBuilder.a((bo.c_2) manager.uploadSettingsLazy.getValue());
                        final TimeUnit seconds = TimeUnit.SECONDS;
                        // Three duration settings on the client builder are each set to 300
                        // seconds.
                        clientBuilder.b(300L, seconds);
                        clientBuilder.z = mn.e_2.b(300L, seconds);
                        clientBuilder.A = mn.e_2.b(300L, seconds);
                        builder.u = new okhttp3.OkHttpClient(clientBuilder);
                        builder.e("http://localhost/");
                        builder.b(hp.a_2.c());
                        return builder.g();
                    }
                }
                // Returns null instead of throwing. The lazy caches this result, so setting
                // credentials later does not rebuild the client.
                Log.w("CaptionsApi", "Cannot create captions service: not initialized", (Throwable) null);
                return null;
            }
        }
    }
}

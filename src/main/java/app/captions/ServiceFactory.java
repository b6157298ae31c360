package app.captions;

import retrofit2.Retrofit;

import org.koin.core.context.GlobalContext;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds the service side (switchingField 0) or the built client instance (any other value) for
 * ServiceHolder's lazy fields.
 */
public final class ServiceFactory implements Function0 {

    public final int switchingField;
    public final ServiceHolder holder;

    public ServiceFactory(ServiceHolder holder, int switchingField) {
        this.switchingField = switchingField;
        this.holder = holder;
    }

    // 0 creates the API service from the built instance, otherwise builds that instance with its HTTP client
    @Override
    public Object invoke() {
        switch (this.switchingField) {
            case 0:
                // Getting the client here forces the other lazy first, so the service is always
                // built from the same single instance.
                return ((Retrofit) this.holder.clientLazy.getValue()).create(MubertApi.class);

            default:
                Retrofit.Builder builder = new Retrofit.Builder();
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                clientBuilder.addInterceptor(this.holder.config);
                TimeUnit unit = TimeUnit.SECONDS;
                // All three timeout-style values on the client builder use the same 10 seconds.
                clientBuilder.connectTimeout(10L, unit);
                clientBuilder.readTimeout(10L, unit);
                clientBuilder.writeTimeout(10L, unit);
                builder.client(clientBuilder.build());
                // The service's address: the "mubertBaseUrl" setting (a Koin property) where one is set.
                builder.baseUrl(GlobalContext.INSTANCE.get().getProperty("mubertBaseUrl", "https://api-b2b.mubert.com/v2/"));
                // The service's data classes without a generated adapter are read by reflection.
                builder.addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build()));
                return builder.build();
        }
    }
}

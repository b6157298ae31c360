package app.captions;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

import uk.w_2;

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
                Object s = this.holder.clientLazy.getValue();
                return (MubertApi) ((Retrofit) s).create(MubertApi.class);

            default:
                w_2 builder = new w_2(10);
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                clientBuilder.a(this.holder.config);
                TimeUnit unit = TimeUnit.SECONDS;
                // All three timeout-style values on the client builder use the same 10 seconds.
                clientBuilder.b(10L, unit);
                clientBuilder.z = mn.e_2.b(10L, unit);
                clientBuilder.A = mn.e_2.b(10L, unit);
                builder.u = new OkHttpClient(clientBuilder);
                builder.e("https://api-b2b.mubert.com/v2/");
                builder.b(hp.a_2.c());
                return builder.g();
        }
    }
}

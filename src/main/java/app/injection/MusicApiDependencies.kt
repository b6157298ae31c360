package app.injection

import android.content.Context
import network.NetworkAvailabilityInterceptor
import okhttp3.Interceptor
import retrofit2.Retrofit

/**
 * What the music catalog's API is built from: the network check, the context (its cache folder),
 * and, made once on first use, the Retrofit instance ([ServiceFactory] kind 1), the service ([ServiceFactory]
 * kind 0) and the network interceptor that gives the answer the request's Cache-Control, so that
 * the cache serves the catalog for as long as MusicApi asks (a day).
 */
@Suppress("UNCHECKED_CAST")
class MusicApiDependencies(
    @JvmField val interceptor: NetworkAvailabilityInterceptor,
    @JvmField val context: Context
) {
    @JvmField
    val retrofit: Lazy<Retrofit> = lazy(ServiceFactory(this, 1) as () -> Retrofit)

    @JvmField
    val musicApi: Lazy<MusicApi> = lazy(ServiceFactory(this, 0) as () -> MusicApi)

    @JvmField
    val cacheInterceptor: Lazy<Interceptor> = lazy {
        Interceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            val cacheControl = request.header("Cache-Control")
            if (cacheControl == null) response else response.newBuilder().header("Cache-Control", cacheControl).build()
        }
    }
}

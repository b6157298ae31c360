package app.alnemex

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the GIF service's [StickerApi] on first use (DefinitionFactory 14; the sticker repository
 * reads [api]): every request passes the internet availability interceptor first, then
 * [NetworkStatusProvider], which adds the configured key. The service's address is the "giphyBaseUrl" Koin property,
 * the public one without it.
 */
class ApiClient(
    val interceptor: Interceptor,
    val networkStatusProvider: NetworkStatusProvider,
) {
    @JvmField
    val api: Lazy<StickerApi> = lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(networkStatusProvider)
            .build()
        Retrofit.Builder()
            .client(client)
            .baseUrl(GlobalContext.get().getProperty("giphyBaseUrl", BASE_URL))
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(StickerApi::class.java)
    }

    companion object {
        /** The GIF service's public API, version 1, that [StickerApi]'s paths are relative to. */
        const val BASE_URL = "https://api.giphy.com/v1/"
    }
}

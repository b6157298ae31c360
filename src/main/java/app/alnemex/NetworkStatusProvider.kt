package app.alnemex

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The GIF service's settings as the sticker client sends them, made from [AlneMexConfigurations]
 * (DefinitionFactory 17) and handed to [ApiClient], the editor and ConfigBundle: each request that
 * passes through it carries the configured key in the service's `api_key` query parameter.
 */
class NetworkStatusProvider(val configurations: AlneMexConfigurations) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
            .setQueryParameter("api_key", configurations.giphyApiKey)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}

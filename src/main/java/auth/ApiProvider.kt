package auth

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the template store's token API on first use; every request passes the internet
 * availability interceptor first.
 */
class ApiProvider(val interceptor: Interceptor) {

    val authApi: Lazy<AuthApi> = lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .client(client)
            .baseUrl("https://template-store.fenriro.net/api/v1/")
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(AuthApi::class.java)
    }
}

package app.zalvaza

import app.callback.LicenseController
import okhttp3.internal.http.CallServerInterceptor
import okhttp3.Response
import okhttp3.Interceptor

/**
 * [mode] 0 adds the license token header to the request; any other value writes
 * the request and reads the response through the chain's exchange.
 */
class TokenInterceptor(@JvmField val mode: Int) : Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        when (mode) {
            0 -> {
                // The token is read from LicenseController on every request, so a changed token
                // applies to the next call without rebuilding the interceptor.
                val builder = chain.request().newBuilder()
                builder.addHeader("x-authorization", LicenseController.token)
                return chain.proceed(builder.build())
            }

            else -> {
                // Writes the request and reads the response through the chain's exchange: OkHttp's
                // own last interceptor does that, and its exchange is OkHttp's internal state.
                return CallServerInterceptor(false).intercept(chain)
            }
        }
    }
}

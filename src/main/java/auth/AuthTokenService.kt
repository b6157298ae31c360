/*
 * Obtains an access token through the auth API and keeps it in memory, so later getToken calls
 * return the cached token without another network request.
 */
package auth

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

class AuthTokenService(val apiProvider: ApiProvider) {

    /**
     * Volatile so a token written by one thread is seen by callers on other threads.
     */
    @Volatile
    var cachedToken: String? = null

    suspend fun getToken(request: AuthRequest): AuthTokenResult {
        cachedToken?.let { token ->
            return AuthTokenResult(null, token)
        }
        val result = fetchToken(request)
        // A failed fetch stores null here, so the next call fetches again.
        cachedToken = result.accessToken
        return result
    }

    suspend fun fetchToken(request: AuthRequest): AuthTokenResult {
        return try {
            val api = apiProvider.authApi.value
            val response = api.requestToken(
                clientId = request.clientId,
                grantType = "bnb:untrusted_app",
                scope = "template_store:read template_store:write",
                secret = request.secret
            )
            if (response.isSuccessful) {
                AuthTokenResult(null, response.body()?.accessToken)
            } else {
                // Non-2xx responses carry their HTTP status and no token.
                AuthTokenResult(response.code(), null)
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of becoming an empty
            // result.
            throw e
        } catch (t: Throwable) {
            // Any other throwable, including a wrong authApi type, yields a result with both fields
            // null.
            Log.w("AuthApiService", "Cannot obtain access token", t)
            AuthTokenResult(null, null)
        }
    }
}

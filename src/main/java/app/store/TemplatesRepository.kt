/*
 * Fetches templates either without auth, from the static response file, or with an auth request,
 * by getting a token and loading categories with it. A 401 from the categories call clears the
 * client's cached token and retries once. A token-endpoint 400 is returned with its code; other
 * failures, thrown exceptions included, collapse into the shared EMPTY result.
 */
package app.store

import auth.AuthRequest
import auth.AuthTokenService
import app.store.EmptyHolder.EMPTY

class TemplatesRepository(
    val config: TemplateStoreComponent,
    private val client: AuthTokenService,
) {

    private val credentials = config.config

    suspend fun fetchTemplates(
        authRequest: AuthRequest? = null
    ): TemplatesResult {
        return try {
            if (authRequest == null) {
                 TemplatesResult(
                     (config.templateApi.value as TemplatesApi).loadResponse(mapOf()),
                     errorCode = null
                 )
            } else {
                requestTemplates(authRequest, canRetry = true)
            }
        } catch (e: Throwable) {
            EMPTY
        }
    }

    private suspend fun requestTemplates(
        authRequest: AuthRequest,
        canRetry: Boolean
    ): TemplatesResult {
        val tokenResponse = client.getToken(authRequest)
        val errorCode = tokenResponse.errorCode
        // A 400 is the only token error passed back to the caller, and it comes with a null
        // response.
        if (errorCode == 400) {
            return TemplatesResult(null, errorCode)
        }
        val token = tokenResponse.accessToken
        if (token.isNullOrBlank()) {
            return EMPTY
        }
        return try {
            val response = (config.templateApi.value as TemplatesApi).loadCategories(
                bearer = token,
            )
            val body = response.body()
            val retryErrorCode = response.code()
            // On 401 the cached token is dropped and the request is retried once
            if (retryErrorCode == 401 && canRetry) {
                client.cachedToken = null
                // Passing false stops the recursion: a second 401 falls through, Retrofit leaves
                // the body null for a non-2xx response, and EMPTY is returned.
                return requestTemplates(authRequest, false)
            }
            if (body != null) {
                return TemplatesResult(body, null)
            } else EMPTY
        } catch (e: Throwable) {
            EMPTY
        }
    }
}

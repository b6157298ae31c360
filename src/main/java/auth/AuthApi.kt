/*
 * Declares a Retrofit call that posts a form-encoded request to the token path, sending the client
 * id as a header, and returns the raw HTTP response.
 */
package auth

import com.fenriro.sdk.veui.data.auth.AuthTokenResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {

    @FormUrlEncoded
    @POST("token")
    suspend fun requestToken(
        @Header("x-app-id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String,
        @Field("secret") secret: String
    ): Response<AuthTokenResponse>
}

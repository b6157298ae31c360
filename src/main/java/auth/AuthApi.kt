package auth

import com.fenriro.sdk.veui.data.auth.AuthTokenResponse
import retrofit2.Response as o0_2
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2

/**
 * Token request: clientId is sent under the "x-app-id" key, the other three values under their own
 * names.
 */
interface AuthApi {

    @e_2
    @o_2("token")
    suspend fun requestToken(
        @i_2("x-app-id") clientId: String,
        @c_2("grant_type") grantType: String,
        @c_2("scope") scope: String,
        @c_2("secret") secret: String
    ): o0_2<AuthTokenResponse>
}

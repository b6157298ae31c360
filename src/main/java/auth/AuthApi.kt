package auth

import com.fenriro.sdk.veui.data.auth.AuthTokenResponse
import gp.o0_2
import ip.c_2
import ip.e_2
import ip.i_2
import ip.o_2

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

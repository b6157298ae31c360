/*
 * Result of a token request: an HTTP error code, an access token, or neither.
 */
package auth

data class AuthTokenResult(val errorCode: Int?, val accessToken: String?) {
    override fun toString(): String = "Data(errorCode=$errorCode, accessToken=$accessToken)"
}

/*
 * Holds the client id and secret sent with a token request.
 */
package auth

data class AuthRequest(val clientId: String, val secret: String) {
    override fun toString(): String = "Request(clientId=$clientId, secret=$secret)"
}

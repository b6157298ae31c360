package c1

import credentials.CredentialRequestType

/**
 * A credential failure, as d_2.b reads and makes it: the [requestType] that
 * failed and a message (the request method).
 */
class CredentialRequestException(val requestType: CredentialRequestType, message: String?) : Exception(message)

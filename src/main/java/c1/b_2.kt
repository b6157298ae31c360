package c1

import credentials.CredentialRequestType

/**
 * A credential failure under a shrunk name, as d_2.b reads and makes it: the [requestType] that
 * failed and a message (the request method).
 */
class b_2(val requestType: CredentialRequestType, message: String?) : Exception(message)

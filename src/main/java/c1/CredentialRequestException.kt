package c1

import credentials.CredentialRequestType

/**
 * A credential failure, as MiscUtils.convertException reads and makes it: the [requestType] that
 * failed and a message (the request method).
 */
class CredentialRequestException(val requestType: CredentialRequestType, message: String?) : Exception(message)

package c1

/**
 * A credential failure, as MiscUtils.convertException reads and makes it: its [type] (a DOM
 * exception's type name, never empty) and a message (the request method).
 */
class CreatePublicKeyCredentialDomException(val type: String, message: String?) : Exception(message)

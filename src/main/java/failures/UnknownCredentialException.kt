package failures

/** A credential failure of a type MiscUtils.convertException doesn't convert; MiscUtils.convertException throws it. */
class UnknownCredentialException : Exception()

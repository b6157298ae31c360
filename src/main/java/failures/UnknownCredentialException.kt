package failures

/** A credential failure of a type MiscUtils.b doesn't convert; MiscUtils.b throws it. */
class UnknownCredentialException : Exception()

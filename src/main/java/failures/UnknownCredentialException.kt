package failures

/** A credential failure of a type d_2.b doesn't convert; d_2.b throws it. */
class UnknownCredentialException : Exception()

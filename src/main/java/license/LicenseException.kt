package license

/** Thrown when work that the licence covers is asked for while the licence is not valid. */
class LicenseException(message: String) : Exception(message)

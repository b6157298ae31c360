package errors

/**
 * Trimming a clip failed or was cancelled; cause is the underlying failure when there is one.
 */
class TrimException(message: String, cause: Throwable?) : Exception(message, cause)

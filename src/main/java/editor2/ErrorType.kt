package editor2

/**
 * Why the templates list could not be loaded: no internet connection, or the template store
 * answered with an error.
 */
enum class ErrorType {
    NO_INTERNET,
    SERVICE_NOT_AVAILABLE
}

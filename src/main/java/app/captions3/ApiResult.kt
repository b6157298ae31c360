package app.captions3

/**
 * The outcome of one transcription request: the response, an error code or a failure.
 */
abstract class ApiResult

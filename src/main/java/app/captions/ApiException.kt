/*
 * Pairs a numeric error code with a message, which also becomes the exception's message.
 */
package app.captions

data class ApiException(val code: Int, val text: String) : Exception(text)

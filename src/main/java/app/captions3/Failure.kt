/*
 * A captions state carrying the exception it holds, compared by value.
 */
package app.captions3

data class Failure(val throwable: Exception) : CaptionsState()

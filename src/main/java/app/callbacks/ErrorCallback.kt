package app.callbacks

/**
 * A callback that is completed once its work ends, with the error it ended on or null (CallbackAdapter's
 * (ErrorCallback, ErrorSource) constructor: its kind 22 completes it with null).
 */
fun interface ErrorCallback {
    fun complete(error: Throwable?)
}

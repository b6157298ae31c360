package errors

import android.util.Log

/**
 * Throws for a broken expectation, with the message built from the parts the caller gives: a bad
 * argument or value (IllegalArgumentException), a bad state (IllegalStateException), a view
 * missing from its layout (NullPointerException), a failure with its cause (RuntimeException).
 * A refused recorder state is only logged.
 */
object Failures {

    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    /** The prefix, then the value: "Uri path is null: " and a uri. */
    @JvmStatic
    fun illegalValue(value: Any?, prefix: String): Nothing = throw IllegalArgumentException(prefix + value)

    @JvmStatic
    fun invalidConfiguration(prefix: String, owner: Any?, middle: String, value: Any?): Nothing =
        throw IllegalArgumentException(prefix + owner + middle + value)

    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun fail(message: String, cause: Throwable): Nothing = throw RuntimeException(message, cause)

    @JvmStatic
    fun parseError(message: String, cause: Throwable): Nothing = throw RuntimeException(message, cause)

    /** The prefix, the value, then the suffix: "Handler '" + callback + "' is already registered...". */
    @JvmStatic
    fun throwFor(value: Any?, suffix: String, prefix: String): Nothing = throw IllegalStateException(prefix + value + suffix)

    /** An unknown code: "unknown message " and the message's what. */
    @JvmStatic
    fun throwRuntime(code: Int, prefix: String): Nothing = throw RuntimeException(prefix + code)

    /** A required view missing from its layout. */
    @JvmStatic
    fun report(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun raiseNullPointer(message: String): Nothing = throw NullPointerException(message)

    /** Logs a refused state and returns: "AudioRecord Initialization failed: " and the state. */
    @JvmStatic
    fun report(state: Int, prefix: String) {
        Log.e("Failures", prefix + state)
    }
}

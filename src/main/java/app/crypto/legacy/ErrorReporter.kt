package app.crypto.legacy

import android.util.Log

/**
 * Reports a broken expectation: a view missing from an inflated layout, a null value where one is
 * required, a state that should not occur. The report members log the message and return, so the
 * caller goes on (most then return null); fail and raise throw a NullPointerException carrying the
 * message, for callers that cannot go on without the value.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    @JvmOverloads
    fun report(message: String? = null) {
        Log.e(TAG, message ?: "Unexpected state")
    }

    @JvmStatic
    fun reportError(message: String) = report(message)

    @JvmStatic
    fun reportMissing(name: String) = report("Missing required view: $name")

    @JvmStatic
    fun reportNullValue(message: String) = report(message)

    @JvmStatic
    fun reportUnexpectedState() = report("Unexpected state")

    @JvmStatic
    fun reportUnreachable() = report("Reached code that should be unreachable")

    /** Logs the three parts as one message under tag. */
    @JvmStatic
    fun logJoined(prefix: String, name: String?, suffix: String, tag: String?, error: Throwable?) {
        Log.e(tag ?: TAG, prefix + name + suffix, error)
    }

    @JvmStatic
    fun fail(message: String): Nothing {
        report(message)
        throw NullPointerException(message)
    }

    @JvmStatic
    fun raise(message: String): Nothing = fail(message)
}

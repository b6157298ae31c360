package app.crypto.legacy

import android.util.Log

/**
 * Reports a value that no branch of a `when` (or switch) matched. The report members log and
 * return; the others throw NoWhenBranchMatchedException, as a `when` without else would.
 */
object ErrorReporter2 {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report() {
        Log.e(TAG, "No branch matched the value")
    }

    @JvmStatic
    fun reportError() = report()

    @JvmStatic
    fun reportUnexpectedEvent() = report()

    @JvmStatic
    fun reportUnknownState() = report()

    @JvmStatic
    fun reportUnmatched() = report()

    @JvmStatic
    fun reportUnreachable() = report()

    @JvmStatic
    fun unreachable(): Nothing {
        report()
        throw NoWhenBranchMatchedException()
    }

    @JvmStatic
    fun unreachableBranch(): Nothing = unreachable()

    @JvmStatic
    fun unexpectedState(): Nothing = unreachable()

    @JvmStatic
    fun noWhenBranchMatched(): Nothing = unreachable()

    @JvmStatic
    fun fail(): Nothing = unreachable()

    @JvmStatic
    fun failUnhandledCase(): Nothing = unreachable()

    @JvmStatic
    fun failUnmatched(): Nothing = unreachable()

    @JvmStatic
    fun raise(): Nothing = unreachable()
}

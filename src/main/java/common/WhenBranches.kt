package common

import app.crypto.legacy.ErrorReporter2

/**
 * CameraStateObserver's name for the end of a `when` that no branch matched (ErrorReporter2): it reports
 * and throws NoWhenBranchMatchedException.
 */
object WhenBranches {
    @JvmStatic
    fun unreachable(): Nothing = ErrorReporter2.unreachable()
}

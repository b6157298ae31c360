package app.crypto.legacy

/**
 * A value that no branch took, under the name BoardLayoutListener calls when an object effect is
 * none of the kinds the board lays out: reported as ErrorReporter2 reports an unmatched value, and
 * the caller returns.
 */
object BranchFailure {
    @JvmStatic
    fun unmatched() = ErrorReporter2.reportUnmatched()
}

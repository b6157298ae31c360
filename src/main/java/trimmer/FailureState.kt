package trimmer

/**
 * Trimming failed; exception is the cause when one is known.
 */
data class FailureState(val exception: Throwable?) : TrimState()

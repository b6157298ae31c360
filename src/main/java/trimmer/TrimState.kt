package trimmer

/**
 * What trimming the clips ended in: SuccessState, FailureState, or UnspecifiedErrorType while
 * it is still running.
 */
abstract class TrimState

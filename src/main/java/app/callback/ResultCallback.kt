package app.callback

import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.LoadError
import app.browser.UnknownLoadError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Hands the result of a music request to the fetch that waits for it: a success resumes it with
 * DataSuccess of the value, a failure with FailureResult of the error (an error that is no
 * LoadError shows as UnknownLoadError).
 */
class ResultCallback(private val continuation: Continuation<ApiResponse<Nothing>>) : (Result<Any?>) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Result<Any?>) {
        result.fold(
            { (continuation as Continuation<ApiResponse<Any?>>).resume(DataSuccess(it)) },
            { continuation.resume(FailureResult(it as? LoadError ?: UnknownLoadError())) },
        )
    }
}

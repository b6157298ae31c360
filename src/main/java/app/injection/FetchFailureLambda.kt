/*
 * Reports an HTTP failure to a ResultCallback by building an ApiException from the exception's
 * status code and message and delivering the mapped error as a failed Result.
 */
package app.injection

import app.browser.ErrorStateMapper
import app.callback.ResultCallback
import app.captions.ApiException
import retrofit2.HttpException

class FetchFailureLambda(
    private val callback: ResultCallback,
    private val client: SessionHolder,
    private val request: HttpException
) {
    operator fun invoke() {
        // The status code and message are mapped by ErrorStateMapper.
        callback(Result.failure(ErrorStateMapper.fromStatusCode(ApiException(request.code(), request.message()))))
    }
}

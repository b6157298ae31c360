package app.injection

import app.browser.ErrorStateMapper
import app.callback.ResultCallback
import app.captions.ApiException
import app.network.DownloadRequest

class FetchFailureLambda(
    private val callback: ResultCallback,
    private val client: SessionHolder,
    private val request: DownloadRequest
) {
    operator fun invoke() {
        // request.text must be non-null here, and the status code is mapped by ErrorStateMapper.
        callback(Result.failure(ErrorStateMapper.fromStatusCode(ApiException(request.code, request.text!!))))
    }
}

/*
 * Reports a new NetworkErrorResult to a ResultCallback as a failed Result when invoked.
 */
package app.injection

import app.browser.NetworkErrorResult
import app.callback.ResultCallback

class UnknownErrorLambda(
    private val callback: ResultCallback
) {
    operator fun invoke() {
        callback(Result.failure(NetworkErrorResult()))
    }
}

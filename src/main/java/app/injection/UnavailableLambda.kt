/*
 * Reports a new UnknownLoadError to a ResultCallback as a failed Result.
 */
package app.injection

import app.browser.UnknownLoadError
import app.callback.ResultCallback

class UnavailableLambda(
    private val callback: ResultCallback
) {
    operator fun invoke() {
        callback(Result.failure(UnknownLoadError()))
    }
}

/*
 * Passes the given Throwable unchanged to a ResultCallback as a failed Result.
 */
package app.injection

import app.callback.ResultCallback

class ThrowableLambda(
    private val callback: ResultCallback,
    private val error: Throwable
) {
    operator fun invoke() {
        callback(Result.failure(error))
    }
}

/*
 * Delivers an already parsed FenriroMusicResponse to a ResultCallback as a successful Result when
 * invoked.
 */
package app.injection

import app.callback.ResultCallback
import com.fenriro.sdk.garnerex.api.FenriroMusicResponse

class ResponseLambda(
    private val callback: ResultCallback,
    private val response: FenriroMusicResponse
) {
    operator fun invoke() {
        callback(Result.success(response))
    }
}

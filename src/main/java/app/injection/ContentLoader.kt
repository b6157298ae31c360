/*
 * Fetches the remote music catalogue and keeps the outcome in memory. loadContent returns the
 * stored result on later calls and fetches again only when nothing is stored yet or the last
 * attempt was a FailureResult.
 */
package app.injection

import android.util.Log
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.UnknownLoadError
import com.fenriro.sdk.garnerex.api.FenriroMusicResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.LazyThreadSafetyMode

class ContentLoader: KoinComponent {

    /**
     * Holds the last outcome and stays null until the first load finishes; a success with a null
     * body is stored as DataSuccess and is not fetched again.
     */
    private var content: ApiResponse<FenriroMusicResponse?>? = null
    private val api: MusicApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<MusicApi>()
    }

    suspend fun loadContent(): ApiResponse<FenriroMusicResponse?> {
        // Reload when nothing is cached yet or the previous attempt failed
        if (content == null || content is FailureResult) {
            Log.d("FenriroMusicApi", "Loading content")

            val images = coroutineScope {
                try {
                    DataSuccess(api.fetchMusicResponse(emptyMap()))
                } catch (cause: Exception) {
                    // Cancellation is rethrown so the caller's coroutine still stops, while any
                    // other exception is stored as an UnknownLoadError failure that the next call
                    // retries.
                    if (cause is CancellationException) throw cause
                    Log.e("FenriroMusicApi", "Load content failed", cause)
                    FailureResult(UnknownLoadError())
                }
            }
            content = images
        } else {
            Log.d("FenriroMusicApi", "Load content: exists")
        }
        return requireNotNull(content)
    }

}

/*
 * Loads tracks from a stream URL on the IO dispatcher, then on success posts their data as content
 * state to pendingSearch.
 */
package app.audio

import app.parcel.route.ErrorResult
import app.parcel.route.SuccessResult
import app.state.contentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GarneRexViewModel.loadTracksFrom(streamUrl: String) {
    val result = withContext(Dispatchers.IO) {
        audioSource.loadFrom(streamUrl)
    }
    if (result is SuccessResult) {
        pendingSearch.post(contentState(result.data))
    } else {
        // A result that is neither SuccessResult nor ErrorResult reaches handleLoadingError as
        // null.
        handleLoadingError(result as? ErrorResult)
    }
}

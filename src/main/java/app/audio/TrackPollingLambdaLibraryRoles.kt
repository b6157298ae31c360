package app.audio

// TrackPollingLambda.kt's extensions of GarneRexViewModel that load from the music source (loadAllTracks,
// loadLimitedTracks, loadSourceInfo), moved here verbatim with their imports: nothing calls them, and they read
// music-source members (loadAll, loadLimited, loadInfo), SourceInfo and app.state.contentState, which exist nowhere.
// TrackPollingLambda.kt keeps the class and its kind 5 (resetMoreActionAfterDelay). This file stays out of the build
// (README, not-compiled.txt).

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.parcel.route.ErrorResult
import app.parcel.route.SourceInfo
import app.parcel.route.SuccessResult
import app.state.contentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal suspend fun GarneRexViewModel.loadAllTracks() {
    // Suspends until the IO load finishes; a result that is neither SuccessResult nor ErrorResult
    // reaches handleLoadingError as null.
    val result = viewModelScope.async(Dispatchers.IO) {
        audioSource.loadAll()
    }.await()
    if (result is SuccessResult) {
        pendingSearch.post(contentState(result.data))
    } else {
        handleLoadingError(result as? ErrorResult)
    }
}

internal suspend fun GarneRexViewModel.loadLimitedTracks() {
    val result = viewModelScope.async(Dispatchers.IO) {
        // Same flow as loadAllTracks, except that 500 is passed to loadLimited.
        audioSource.loadLimited(500)
    }.await()
    if (result is SuccessResult) {
        pendingSearch.post(contentState(result.data))
    } else {
        handleLoadingError(result as? ErrorResult)
    }
}

internal suspend fun GarneRexViewModel.loadSourceInfo(): SourceInfo {
    // Timestamps are taken around the load but their values are not used.
    SystemClock.elapsedRealtime()
    val info = audioSource.loadInfo()
    SystemClock.elapsedRealtime()
    return info
}

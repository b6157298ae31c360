package app.audio

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.parcel.route.ErrorResult
import app.parcel.route.SourceInfo
import app.parcel.route.SuccessResult
import app.state.contentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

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

internal suspend fun GarneRexViewModel.resetMoreActionAfterDelay() {
    // MoreAction is cleared only after 300 ms; cancelling the coroutine during the wait leaves it
    // set.
    delay(300L)
    updateState(MoreAction.INSTANCE, false)
}

package app.captions

// MubertTrackRepository's requestTracks and checkTaskState as the first commit wrote them, moved here verbatim: the
// track request builds RequestTrackRequestParams from playlistIndex and requestParams and reads the response's tasks,
// and the status check calls getTracksStatus and reads its tasks, none of which exist: RequestTrackRequestParams takes
// a RequestTrackParams (the token, the playlist's dotted ids, duration, format, intensity, bitrate and count),
// MubertApi's call is getTrackStatus, and both responses hold their tasks in data, as TrackTask rows for the
// ResponseMappers to turn into GenerateTrackTask. MubertTrackRepository requests through the first commit's
// TrackRequester (mapped by requestStore) and checks through its TrackStatusChecker (mapped by statusStore), keeping
// the ids it asked for. This file stays out of the build (README, not-compiled.txt).

import android.os.SystemClock
import android.util.Log
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.UnknownLoadError
import app.parcel.route.TrackCategory
import com.fenriro.sdk.garnerex.mubert.BaseParams
import com.fenriro.sdk.garnerex.mubert.RequestTrackRequestParams
import com.fenriro.sdk.garnerex.mubert.TrackStatusRequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

private object MubertTrackRepositoryLibraryRoles {
class MubertTrackRepository {
    private suspend fun requestTracks(
        playlist: TrackCategory,
    ): ApiResponse<List<GenerateTrackTask>> {
        return try {
            val params = RequestTrackRequestParams(
                playlistIndex = playlist.id,
                requestParams = BaseParams(mubertPAT),
            )
            val response = coroutineScope {
                withContext(Dispatchers.IO) { api.getService().requestTrack(params) }
            }
            DataSuccess(response.tasks)
        } catch (exception: Exception) {
            FailureResult(UnknownLoadError())
        }
    }

    private suspend fun checkTaskState(
        statusParams: TrackStatusRequestParams,
        startTime: Long,
        ids: Set<String>,
    ): ApiResponse<List<GenerateTrackTask>> {
        return try {
            val statusTasks = api.getService().getTracksStatus(statusParams).tasks
            Log.d(TAG, "Check tracks status. Time = ${SystemClock.elapsedRealtime() - startTime} ms")
            DataSuccess(statusTasks.filter { it.id in ids })
        } catch (exception: Exception) {
            FailureResult(UnknownLoadError())
        }
    }
}
}

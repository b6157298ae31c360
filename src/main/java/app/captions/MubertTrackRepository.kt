/*
 * Generates short tracks on demand for a playlist category. fetchTracks first loads an access
 * token using a stored or newly created device id. It then requests generation and polls task
 * status every 500 ms until every requested task reports DONE, and turns the finished tasks into
 * 30-second remote tracks. Results build up per category in an in-memory LRU cache, so each call
 * appends to the earlier ones. checkTasks reads mubertPAT, so fetchPat must have run first.
 * Category listing always returns an empty list, and the readiness, listener and clear hooks do
 * nothing.
 */
package app.captions

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import app.browser.ApiResponse
import app.browser.DataSuccess
import app.browser.EmptyCategory
import app.browser.ErrorStateMapper
import app.browser.FailureResult
import app.browser.MubertApiConfig
import app.browser.UnknownLoadError
import app.editor.ThunkDispatcher
import app.gallery3.MusicSourceType
import app.gallery3.PlaylistSelection
import app.parcel.route.DurationTrackData
import app.parcel.route.MusicRepository
import app.parcel.route.ResponseMapper
import app.parcel.route.TrackCategory
import app.parcel.route.TrackSource
import app.preferences.getPreference
import app.preferences.putPreference
import app.session.TrackSession
import com.fenriro.sdk.garnerex.mubert.BaseParams
import com.fenriro.sdk.garnerex.mubert.GetPATRequest
import com.fenriro.sdk.garnerex.mubert.RequestTrackRequestParams
import com.fenriro.sdk.garnerex.mubert.TrackStatusRequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import android.util.LruCache
import java.util.UUID
import java.util.concurrent.TimeUnit

// Music provider that serves tracks generated on demand by Mubert.
class MubertTrackRepository(
    private val context: Context,
    internal val api: ServiceHolder,
    internal val credentials: MubertApiConfig,
    internal val trackStore: ResponseMapper,
    internal val requestStore: ResponseMapper,
    internal val statusStore: ResponseMapper,
    private val options: ErrorStateMapper,
) : MusicRepository {

    /**
     * Holds the track lists of up to 25 categories; beyond that the least recently used category
     * is evicted, and its next result starts again from an empty list and title numbering from 1.
     */
    private val requestQueue = LruCache<TrackCategory, List<DurationTrackData>>(25)

    /**
     * Assigned on each fetchPat call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mubertPAT: String

    private var session: TrackSession? = null

    override fun isReady(): Boolean = true

    override fun setListener(listener: ThunkDispatcher?) = Unit

    override fun clear() = Unit

    // Loads the access token, creating and storing a device id on first use.
    internal suspend fun fetchPat() {
        val preferences = context.getSharedPreferences("mubert_settings", Context.MODE_PRIVATE)
        // The id is persisted on first use, so later calls and launches reuse the same id.
        val id = if (preferences.contains(KEY_MUBERT_ID)) {
            preferences.getPreference(KEY_MUBERT_ID, "")
        } else {
            // A random UUID with its dashes removed, giving 32 hex characters.
            UUID.randomUUID().toString().replace("-", "").also {
                preferences.putPreference(KEY_MUBERT_ID, it)
            }
        }
        val params = GetPATRequest.GetPatRequestParams(
            requestParams = GetPATRequest.RequestPATParams(
                id,
                credentials.mubertLicence,
                credentials.mubertToken,
            ),
        )
        // Overwritten on every call, so each fetchTracks call works with a freshly fetched token.
        mubertPAT = api.getService().getServiceAccess(params).data?.pat ?: ""
    }

    private suspend fun generateTracks(
        playlist: TrackCategory?,
    ): ApiResponse<List<DurationTrackData>> {
        // A null playlist fails before any token is used or any request is sent.
        if (playlist == null) {
            return FailureResult(UnknownLoadError())
        }
        val begin = SystemClock.elapsedRealtime()
        val requested = withContext(Dispatchers.IO) { requestTracks(playlist) }
        Log.d(TAG, "Generate tracks. Time = ${SystemClock.elapsedRealtime() - begin} ms")
        // checkTasks casts its argument to DataSuccess, so this early return is what keeps that
        // cast valid.
        if (requested is FailureResult) {
            return FailureResult(requested.exception)
        }

        val tracks = when (val status = checkTasks(requested)) {
            is DataSuccess -> status.data
            is FailureResult -> return FailureResult(status.exception)
        }

        // An empty finished list is reported as EmptyCategory rather than as a successful empty
        // result.
        if (tracks.isEmpty()) {
            return FailureResult(EmptyCategory())
        }

        // Generated tracks are appended after the ones already loaded for this playlist.
        val previous = requestQueue.get(playlist).orEmpty()
        // Inside mapIndexed, size is still the count of previous tracks because addAll has not
        // added yet; with 4 previous and 3 new tracks the titles are Track 5, Track 6 and Track 7.
        val newTracks: MutableList<DurationTrackData> = previous.toMutableList().apply {
            addAll(
                tracks.mapIndexed { index, task ->
                    DurationTrackData(
                        id = UUID.randomUUID(),
                        title = "Track ${size + index + 1}",
                        uri = Uri.parse(task.url),
                        durationMs = TimeUnit.SECONDS.toMillis(30L),
                        source = TrackSource.REMOTE,
                        subtitle = null,
                        fromMs = 0L,
                        toMs = 0L,
                    )
                },
            )
        }

        Log.d(
            TAG,
            "Tracks ${newTracks.size} loaded. Time = ${SystemClock.elapsedRealtime() - begin} ms",
        )

        // Storing the combined list makes the next call for this category append after these
        // tracks.
        requestQueue.put(playlist, newTracks)
        return DataSuccess(newTracks)
    }

    private suspend fun requestTracks(
        playlist: TrackCategory,
    ): ApiResponse<List<GenerateTrackTask>> {
        return try {
            // The result is cast without a type check; any exception, including from the
            // requester, becomes UnknownLoadError.
            withContext(Dispatchers.IO) { TrackRequester(playlist, this@MubertTrackRepository).run() }
                as ApiResponse<List<GenerateTrackTask>>
        } catch (exception: Exception) {
            FailureResult(UnknownLoadError())
        }
    }

    // Poll until all requested tracks have finished generating.
    private suspend fun checkTasks(
        response: ApiResponse<List<GenerateTrackTask>>,
    ): ApiResponse<List<GenerateTrackTask>> {
        val requestedTasks = (response as DataSuccess).data
        val ids = requestedTasks.map { it.id }
        // all() is true for an empty list, so a request with no tasks skips polling and then hits
        // the EmptyCategory check.
        if (requestedTasks.allTracksDone) {
            return DataSuccess(requestedTasks)
        }

        while (true) {
            val ids = ids.toHashSet()
            // The start time is reset on every poll and passed to the status checker.
            val startTime = SystemClock.elapsedRealtime()
            val statusParams = TrackStatusRequestParams(params = BaseParams(mubertPAT))
            val checkResult = withContext(Dispatchers.IO) {
                checkTaskState(statusParams, startTime, ids)
            }
            // Only tasks from this request are kept; other tasks in the status response are
            // dropped.
            val filteredTasks = when (checkResult) {
                is FailureResult -> return FailureResult(checkResult.exception)
                is DataSuccess -> checkResult.data.filter { it.id in ids }
            }
            // Completion is judged only on the requested tasks that the response actually
            // contains.
            val allDone = filteredTasks.allTracksDone
            // Wait before asking for the statuses again.
            if (!allDone) delay(500)
            // The loop ends only here or on a failure result; there is no cap on the number of
            // polls.
            if (allDone) {
                return DataSuccess(filteredTasks)
            }
        }
    }

    private suspend fun checkTaskState(
        statusParams: TrackStatusRequestParams,
        startTime: Long,
        ids: Set<String>,
    ): ApiResponse<List<GenerateTrackTask>> {
        return try {
            // Any exception thrown while checking is turned into UnknownLoadError instead of
            // ending the poll loop with a throw.
            when (val status = TrackStatusChecker(this, statusParams, startTime, ids).check() as ApiResponse<List<GenerateTrackTask>>) {
                is DataSuccess -> DataSuccess(status.data.filter { it.id in ids })
                is FailureResult -> status
            }
        } catch (exception: Exception) {
            FailureResult(UnknownLoadError())
        }
    }

    override suspend fun fetchCategoryItems(
        category: TrackCategory,
        query: String,
    ): ApiResponse<List<TrackCategory>> =
        withContext(Dispatchers.IO) {
            // This provider has no subcategories, so it always returns an empty list.
            DataSuccess(emptyList<TrackCategory>())
        }

    override suspend fun fetchTracks(
        playlist: TrackCategory?,
        source: MusicSourceType?,
        selectedPlaylist: PlaylistSelection?,
        query: String,
        limit: Int,
    ): ApiResponse<List<DurationTrackData>> =
        withContext(Dispatchers.IO) {
            // The token is fetched again before every generation, and it must be set before
            // checkTasks builds its status request.
            fetchPat()
            generateTracks(playlist)
        }

    private val Iterable<GenerateTrackTask>.allTracksDone: Boolean
        get() = all { it.status == TrackStatus.DONE }

    private companion object {
        const val TAG = "MubertTrackLoader"
        /**
         * Stored in the private mubert_settings preferences file.
         */
        const val KEY_MUBERT_ID = "KEY_MUBERT_ID"
    }
}

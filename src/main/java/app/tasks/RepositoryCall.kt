package app.tasks

import app.captions.CaptionsSuspendTask
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The track list load that EditorTaskLambda's loadTrackList (kind 0) runs on the IO dispatcher:
 * [kind] 6, its only kind, loads the first page of the repository's tracks in [category] that
 * match [query] and answers the browser's TrackListResult (tracks, an empty library or no match,
 * or the failure). That is CaptionsSuspendTask's track search on page 0, the first page, as
 * LoadPageContinuation loads it; the completion slot is the suspend lambda's, which is started anew.
 */
class RepositoryCall(
    private val repository: MusicRepository,
    private val category: TrackCategory?,
    private val query: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        6 -> (CaptionsSuspendTask(repository, category, query, 0, null) as suspend CoroutineScope.() -> Any?).invoke(scope)
        else -> throw IllegalArgumentException("RepositoryCall kind $kind")
    }
}

package app.tasks

import app.browser.ApiResponse
import app.browser.CategoryItem
import app.browser.DataSuccess
import app.browser.ErrorState
import app.browser.FailureResult
import app.browser.TracksLoaded
import app.captions.CategoryLoader
import app.captions.MubertTrackRepository
import app.parcel.route.MusicRepository
import app.parcel.route.TrackCategory
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import u7.MusicNode
import u7.MusicTree

/**
 * The categories page's load that EditorTaskLambda's loadTrackList (kind 0) runs on the IO
 * dispatcher for the browser's listenItems: [kind] 6, its only kind, reads the service's category
 * tree through the catalog repository's CategoryLoader and answers the rows below [category] (the
 * top categories without one) as the browser's TrackListResult, or the failure. The completion
 * slot is the suspend lambda's, which is started anew.
 */
class RepositoryCall(
    private val repository: MusicRepository,
    private val category: TrackCategory?,
    private val query: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        6 -> when (val tree = CategoryLoader(repository as MubertTrackRepository).load() as ApiResponse<*>) {
            is DataSuccess -> TracksLoaded((tree.data as MusicTree).root.find(category)?.children.orEmpty().map { CategoryItem(it.category) })
            is FailureResult -> ErrorState(tree.exception)
        }
        else -> throw IllegalArgumentException("RepositoryCall kind $kind")
    }

    /** The node of category (the same id at the same level), this one without one. */
    private fun MusicNode.find(category: TrackCategory?): MusicNode? =
        if (category == null || (this.category.id == category.id && this.category.type == category.type)) this
        else children.firstNotNullOfOrNull { it.find(category) }
}

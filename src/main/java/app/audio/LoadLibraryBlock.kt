package app.audio

import app.parcel.route.ErrorResult
import app.parcel.route.SuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The content of a library page by type (CategoriesFragment without a category): kind 0 the source's
 * playlists (their first page), kind 1 its artists, the two pages that the main page's "see all" open. They are
 * asked for on IO and their rows become the page's items, as LoadCategoryBlock fills a category's page; the state
 * goes idle, and a failed load goes to the view model's error handling.
 */
class LoadLibraryBlock(
    private val kind: Int,
    private val viewModel: GarneRexViewModel,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            if (kind == 0) viewModel.source.loadPlaylists(1) else viewModel.source.loadArtists()
        }
        if (result is SuccessResult) {
            viewModel.items.value = result.data
            viewModel.updateState(ContentState.idle, true)
        } else {
            viewModel.handleLoadingError(result as? ErrorResult)
        }
    }
}

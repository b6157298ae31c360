package app.audio

import app.parcel.route.ErrorResult
import app.parcel.route.SuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The content of one category's page (CategoriesFragment with a category, kind 0): the source's
 * tags under the category's id (the collection ids, "mood", "genre" and "characteristic", that its
 * loadTags switches on) are asked for on IO, and their rows become the page's items, which the
 * fragment's adapter shows; the state goes idle, as the category search (ClipsUpdateLambda kind 0)
 * leaves it. A failed load goes to the view model's error handling.
 */
class LoadCategoryBlock(
    private val viewModel: GarneRexViewModel,
    private val categoryId: String,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { viewModel.source.loadTags(categoryId) }
        if (result is SuccessResult) {
            viewModel.items.value = result.data
            viewModel.updateState(ContentState.idle, true)
        } else {
            viewModel.handleLoadingError(result as? ErrorResult)
        }
    }
}

package app.blocks

import app.interaction.InteractionViewModel
import app.interaction.InterestsSuccess
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The interaction editor's interest search (InterestTextWatcher launches kind 8 on the view model's scope with the
 * typed query): the interests that the view model's repository holds and that contain the query, ignoring case,
 * posted as InterestsSuccess to the interests state that the editor's list observes.
 */
class MultiBlock(
    @Suppress("unused") private val completion: Continuation<*>?,
    private val viewModel: InteractionViewModel,
    private val query: String,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            8 -> viewModel.liveData.postValue(InterestsSuccess(viewModel.repository.search(query)))
            else -> throw IllegalArgumentException("MultiBlock kind $kind")
        }
    }
}

package tasks

import app.editor6.DraftSaveState
import app.editor6.EditorV1ViewModel
import effects3.ObjectEffect
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A board edit's sync with the editor's draft state (EditorDispatcher kind 2 launches kind 7 on the background
 * dispatcher once a moved effect is in the view model's effects and timeline): the edit is not yet in the stored
 * draft, so the draft state turns NOT_SAVED until the next saveDraft.
 */
class EffectSyncTask(
    @Suppress("unused") private val completion: Continuation<*>?,
    @Suppress("unused") private val effect: ObjectEffect,
    private val viewModel: EditorV1ViewModel,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            7 -> viewModel.draftSaveState.value = DraftSaveState.NOT_SAVED
            else -> throw IllegalArgumentException("EffectSyncTask kind $kind")
        }
    }
}

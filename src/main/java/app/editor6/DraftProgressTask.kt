package app.editor6

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlin.coroutines.Continuation

/**
 * The draft save's progress (EditorV1ViewModel.saveDraft starts it as kind 1 and cancels it once both drafts are
 * stored): while it runs the editor's status is SAVING, which shows the overlay's wait dialog (OverlayStateCollector),
 * and when it ends SAVED, which hides it.
 */
class DraftProgressTask(
    @Suppress("unused") private val kind: Int,
    @Suppress("unused") private val completion: Continuation<*>?,
    private val viewModel: EditorV1ViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.playerStatus.value = EditorStatus.SAVING
        try {
            awaitCancellation()
        } finally {
            viewModel.playerStatus.value = EditorStatus.SAVED
        }
    }
}

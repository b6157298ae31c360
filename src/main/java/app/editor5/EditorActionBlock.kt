package app.editor5

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The photo editor's two history buttons' block (ClickListener), launched in the view model's
 * scope: one step through the edit history, kind 0 back (undo) and any other kind forward (redo),
 * as PreviewRefreshJob's variant of the same number steps. The continuation that its creators pass
 * (always null) is not read.
 */
class EditorActionBlock(
    private val viewModel: PhotoEditorViewModel,
    private val continuation: Continuation<Unit>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        PreviewRefreshJob(viewModel, kind).invoke()
        return Unit
    }
}

package editing

import app.editor6.EditorStepsLambda
import app.editor6.EditorV1ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The editor's steps (EditorStepsLambda, which nothing else creates) under the name and the suspend
 * lambda's shape (kind, continuation, view model) that the drafts bridge launches them by when the
 * audio editor opens: kind 3 collects the auto-cut events (a picked track's music is applied), and
 * kind 4, as every kind past 3, has the auto-cut tracks loaded once. The continuation is unused.
 */
class PlaybackBlock(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val viewModel: EditorV1ViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = EditorStepsLambda(kind, viewModel).invoke(scope)
}

package app.editor7

import editor.EditorViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A collection that the editor fragment starts in the view model's scope as it prepares the session (the job kept as
 * effectsJob, and the one after the restored music): the first commit's ViewModelCollectLambda of the same [kind]
 * (1 the captions' status, 2 the effects manager's music effects, each handed to its EditorStatusObserver).
 */
class ViewModelTask(
    private val kind: Int,
    completion: Continuation<*>?,
    private val viewModel: EditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ViewModelCollectLambda(kind, viewModel).invoke()
    }
}

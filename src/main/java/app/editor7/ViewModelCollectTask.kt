package app.editor7

import editor.EditorViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A collection that the editor fragment starts in its view's scope as its view is made: the first commit's
 * CaptionsStateCollector of the same [id] (1 the timeline's thumbnails, 2 the effects' block, each while the
 * fragment is resumed).
 */
class ViewModelCollectTask(
    private val fragment: EditorFragment,
    private val viewModel: EditorViewModel,
    completion: Continuation<*>?,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CaptionsStateCollector(fragment, viewModel, id).invoke()
    }
}

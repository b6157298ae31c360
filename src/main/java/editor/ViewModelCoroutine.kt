package editor

import kotlinx.coroutines.CoroutineScope

/**
 * A step that the editor's view model launches in its own scope, by [kind]: the first commit's ViewModelCollectLambda
 * of the same kind (3 stops the captions' processing, as prepareExport asks once captions are ready and cancelCaptions
 * does).
 */
class ViewModelCoroutine(
    private val kind: Int,
    private val viewModel: EditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.editor7.ViewModelCollectLambda(kind, viewModel).invoke()
    }
}

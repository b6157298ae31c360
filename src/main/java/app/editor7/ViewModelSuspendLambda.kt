package app.editor7

import editor.EditorViewModel
import effects3.TextEffect
import kotlinx.coroutines.CoroutineScope

class ViewModelSuspendLambda(
    val viewModel: EditorViewModel,
    val effect: TextEffect,
    // All modes run the same body.
    val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is not used; the call only hands the effect to the editor manager.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.editorManager.setEffect(effect)
    }
}

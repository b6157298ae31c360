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

    // The Java text-effect steps (EditorLambda2 kind 2, TextEffectRedoLambda) hand a continuation slot first, always null.
    @Suppress("UNUSED_PARAMETER")
    constructor(continuation: kotlin.coroutines.Continuation<*>?, viewModel: EditorViewModel, effect: TextEffect, mode: Int) :
        this(viewModel, effect, mode)

    /**
     * The scope is not used; the call only hands the effect to the editor manager.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.editorManager.setEffect(effect)
    }
}

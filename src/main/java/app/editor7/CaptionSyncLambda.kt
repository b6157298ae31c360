package app.editor7

import editor.EditorViewModel
import app.editor9.Snapshot as RestoredEffects
import kotlinx.coroutines.CoroutineScope

class CaptionSyncLambda(
    private val restored: RestoredEffects,
    private val viewModel: EditorViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val effect = restored.effect
        if (effect != null) {
            viewModel.editor.restoreEffect(effect)
        }
        // The single effect is restored before this point, so a null list still keeps it.
        val effects = restored.effects ?: return
        for (item in effects) {
            viewModel.editor.restoreEffect(item)
        }
    }
}

package app.callback

import androidx.lifecycle.lifecycleScope
import app.audio.applyTransformState
import app.editor5.PhotoEditorFragment
import app.editor8.TransformationState
import kotlinx.coroutines.launch

/**
 * The photo editor's answer to its transform sheet (the sheet's listener, as the transform opens it: TaggedSuspendLambda
 * kind 10 creates it with kind 3 on the transformation the sheet opens on, [layer]). Apply hands the new transformation,
 * kept in the editing session when it changed; cancel hands none, and [layer] stays. Either way the photo is rendered
 * again with it, its effects replayed (applyTransformState).
 */
class LayerCallback(
    val kind: Int,
    private val host: PhotoEditorFragment,
    private val layer: TransformationState
) : (TransformationState?, Boolean) -> Unit {

    override fun invoke(state: TransformationState?, changed: Boolean) {
        host.lifecycleScope.launch {
            host.applyTransformState(state ?: layer, state != null && changed)
        }
    }
}

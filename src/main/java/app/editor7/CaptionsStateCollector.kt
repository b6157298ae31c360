/*
 * Id 1 runs a nested id-0 collector each time the fragment reaches RESUMED, and that collector
 * feeds effectsState into EditorFlowCollector. The last id hands a prebuilt block to
 * repeatOnLifecycle instead. repeatOnLifecycle cancels the block when the lifecycle drops below
 * RESUMED and starts it again on the next resume.
 */
package app.editor7

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.crypto.legacy.ErrorReporter
import kotlinx.coroutines.CoroutineScope

// Collects the editor effects state while the fragment is resumed, picked by id.
class CaptionsStateCollector(val fragment: EditorFragment, val model: EditorEffectsModel, val id: Int) {
    /**
     * Always builds id 0, with the arguments in swapped order.
     */
    constructor(model: EditorEffectsModel, fragment: EditorFragment) : this(fragment, model, 0)

    suspend fun invoke(): Any? {
        when (id) {
            0 -> {
                model.effectsState.collect(EditorFlowCollector(fragment, 0))
                // Runs only if collect returns, which is reported as unreachable.
                ErrorReporter.reportUnreachable()
                return null
            }
            1 -> {
                fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    CaptionsStateCollector(model, fragment).invoke()
                }
                return Unit
            }
            else -> {
                fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED, EffectsResumedBlock(0, null, model) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
        }
    }
}

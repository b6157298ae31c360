/*
 * Collects one source into the TemplateEditorCollector of the same kind. Kind 0 collects a
 * FlowBuilder over ProgressSimulationLambda(1), kind 1 the playback state as a flow, and any other
 * kind the editor session's state flow.
 */
package editor2

import alvezo.ProgressSimulationLambda
import androidx.lifecycle.asFlow
import app.audio.FlowBuilder
import kotlinx.coroutines.CoroutineScope

class TemplateEditorCoroutine(private val viewModel: TemplateEditorViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> FlowBuilder(ProgressSimulationLambda(1)).collect(TemplateEditorCollector(viewModel, 0))
            1 -> viewModel.playbackState.asFlow().collect(TemplateEditorCollector(viewModel, 1))
            else -> viewModel.editorSession.stateFlow.collect(TemplateEditorCollector(viewModel, 2))
        }
    }
}

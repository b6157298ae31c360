/*
 * Writes values from the view model's flows into its state, with one role per kind. Kind 0 puts a
 * progress number into the loading text and clears the error. Kind 1 sets the play flag from the
 * editor state. Any other kind hands an effects state to the window controller, the player and the
 * board's progress state. Each state write retries compareAndSet, so a concurrent change is not
 * lost.
 */
package editor2

import app.editor3.EditorState
import app.editor9.TemplateEditorEffectsState
import app.util3.AppUtils
import com.circliva.circliva.R
import effects2.Effects
import kotlinx.coroutines.flow.FlowCollector
import app.files.ListUtils
import effects3.ObjectEffect
import effects2.VisualTimedEffect

class TemplateEditorCollector(private val viewModel: TemplateEditorViewModel, private val kind: Int) : FlowCollector<Any?>{
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The value must be a Number; for example, 42.7 is cut to 42 before it goes into
                // the processing text.
                val int = (value as Number).toInt()
                var before: UiState3
                var after: UiState3
                // If another writer changes uiState between the read and compareAndSet, the loop
                // re-reads and rebuilds the copy.
                do {
                    before = viewModel.uiState.value
                    after = before.copy(
                        loadingData = before.loadingData?.copy(text = viewModel.resources.getString(R.string.prirenix_processing_progress, int)),
                        error = false
                    )
                } while (!viewModel.uiState.compareAndSet(before, after))
            }
            1 -> {
                val editorState = value as EditorState
                var before: UiState3
                var after: UiState3
                do {
                    before = viewModel.uiState.value
                    // Only PLAYING sets play to true; every other editor state shows as paused.
                    after = before.copy(play = editorState == EditorState.PLAYING)
                } while (!viewModel.uiState.compareAndSet(before, after))
            }
            else -> {
                val state = value as TemplateEditorEffectsState
                state.toString()
                viewModel.windowController.state = state
                // Only VisualTimedEffect items become player segments; other visual effects are
                // dropped here.
                viewModel.player?.setSegments(Effects(ListUtils.toStack(state.visualEffects.filterIsInstance<VisualTimedEffect>())))
                viewModel.player?.setOverlays(state.music)
                var before: ItemsPosition
                var after: ItemsPosition
                do {
                    before = viewModel.progressState.value
                    // The position comes from the view model's current progress, and only
                    // ObjectEffect items are kept.
                    after = ItemsPosition(viewModel.progress.toLong(), state.objects.filterIsInstance<ObjectEffect>())
                } while (!viewModel.progressState.compareAndSet(before, after))
            }
        }
    }
}

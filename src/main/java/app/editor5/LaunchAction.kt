/*
 * Turns the view model's editor state into UI item lists. A single suspending call combines the
 * group of flows picked by variant and maps each set of latest values to a result. It collects
 * those results into a collector built for the same variant. The call returns only when that
 * collect ends.
 */
package app.editor5

import androidx.lifecycle.asFlow
import app.prirenix.AsyncPipelineStep
import app.audio.BrowserStateLambda
import kotlinx.coroutines.flow.combine
import app.editor5.StateCollector as EditorFlowCollector

/**
 * Combines one group of the view model's editor flows, chosen by [variant],
 * and hands the result to the matching [EditorFlowCollector].
 */
class LaunchAction(
    private val owner: PhotoEditorViewModel,
    private val variant: Int,
) {
    /**
     * Variants 0 to 3 each have their own branch. Any other value, negative ones included, falls
     * to the retouch branch and its collector index 4.
     */
    suspend fun invoke() {
        when (variant) {
            0 -> {
                val adjustItems = owner.adjustItemsFlow
                val editorState = owner.editor
                val pendingPreview = editorState.pendingPreview
                val edits = editorState.edits
                val liveDataFlow = owner.liveData.asFlow()
                // combine waits until all four sources have emitted. After that it calls
                // adjustmentMapper again whenever any one of them emits.
                combine(adjustItems, pendingPreview, edits, liveDataFlow, ::adjustmentMapper)
                    .collect(EditorFlowCollector(owner, 0))
            }
            1 -> {
                val edits = owner.editor.edits
                val selectedCategory = owner.selectedCategory
                combine(edits, selectedCategory, AsyncPipelineStep(2)::invoke)
                    .collect(EditorFlowCollector(owner, 1))
            }
            2 -> {
                val lookItems = owner.lookItemsFlow
                val touchedCategories = owner.editor.touchedCategories
                combine(lookItems, touchedCategories, AsyncPipelineStep(3)::invoke)
                    .collect(EditorFlowCollector(owner, 2))
            }
            3 -> {
                val toolbarItems = owner.toolbarItemsFlow
                val touchedTypes = owner.editor.touchedTypes
                combine(toolbarItems, touchedTypes, BrowserStateLambda(owner, 2))
                    .collect(EditorFlowCollector(owner, 3))
            }
            else -> {
                val retouchItems = owner.retouchItemsFlow
                val editorState = owner.editor
                val activeEdits = editorState.activeEdits
                val playbackState = owner.playerManager.stateFlow
                val selection = editorState.selection
                // The four flows feed PresetStateMapper.invoke in parameter order. The player
                // state therefore supplies the FrameState whose face count decides availability.
                combine(retouchItems, activeEdits, playbackState, selection, PresetStateMapper(owner)::invoke)
                    .collect(EditorFlowCollector(owner, 4))
            }
        }
    }
}

/*
 * Collects one of the editor view model's flows into a TemplatesCollector of the same type number,
 * so both classes must number their streams alike. run suspends until that flow ends or its
 * coroutine is cancelled. For type 1 the player state is mapped and passed through
 * distinctUntilChanged, so equal consecutive values are not redrawn.
 */
package editor2

import flows.FlowOperators
import flows.MappedFlow

class TemplatesListSuspendLambda(val owner: TemplateEditorFragment, val type: Int) {
    suspend fun run() {
        when(type) {
            0 -> {
                val flow = owner.viewModel.uiState
                flow.collect(TemplatesCollector(owner, 0))
            }
            1 -> {
                val viewModel = owner.viewModel
                val uiStateFlow = FlowOperators.distinctUntilChanged(MappedFlow(viewModel.playerState, viewModel, 6))
                uiStateFlow.collect(TemplatesCollector(owner, 1))
            }
            2 -> {
                val flow = owner.viewModel.effects
                flow.collect(TemplatesCollector(owner, 2))
            }
            3 -> {
                val thumbsFlow = owner.viewModel.thumbs
                thumbsFlow.collect(TemplatesCollector(owner, 3))
            }
            else -> {
                val boardItemsFlow = owner.viewModel.boardItems
                boardItemsFlow.collect(TemplatesCollector(owner, 4))
            }
        }
    }
}

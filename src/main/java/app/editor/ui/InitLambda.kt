package app.editor.ui

/**
 * Mode 0 collects timeline progress, mode 1 collects resource state, and any other mode stops
 * timeline processing.
 */
internal class InitLambda(private val viewModel: CaptionsViewModel, private val mode: Int) {
    suspend fun invoke() {
        when (mode) {
            0 -> {
                viewModel.timeline.uploadProgressState.collect(PlayerStateCollector(viewModel, 0))

            }

            1 -> {
                viewModel.resourceProvider.state.collect(PlayerStateCollector(viewModel, 1))

            }

            else -> {
                viewModel.timeline.stopProcessing()

            }

        }
    }

}

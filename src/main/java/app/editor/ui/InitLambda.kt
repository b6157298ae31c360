package app.editor.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Mode 0 collects timeline progress, mode 1 collects resource state, and any other mode stops
 * timeline processing.
 */
internal class InitLambda(private val viewModel: CaptionsViewModel, private val mode: Int) : suspend (CoroutineScope) -> Unit {
    /** The compiled suspend lambda's form, as the captions sheet creates it: the continuation argument is not kept. */
    constructor(viewModel: CaptionsViewModel, continuation: Continuation<*>?, mode: Int) : this(viewModel, mode)

    /** Launched as a coroutine's block (the captions sheet's release, mode 2: processing stops). */
    override suspend fun invoke(launchScope: CoroutineScope) = invoke()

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

/** The captions sheet's release step on its destroyed view: InitLambda's mode 2, which stops the captions processing. */
internal typealias CaptionsReleaseLambda = InitLambda

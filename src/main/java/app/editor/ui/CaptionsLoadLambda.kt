package app.editor.ui

import app.gallery3.CheckableData
import captions.SeekEvent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Mode 0 rebuilds the segment list, any other mode collects the processing status
internal class CaptionsLoadLambda(private val viewModel: CaptionsViewModel, private val forceReload: Boolean, private val mode: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * The form the captions sheet launches as its load job (view model, prefer-bottom flag, the unused completion):
     * the status collection, which runs until the job is cancelled.
     */
    constructor(viewModel: CaptionsViewModel, forceReload: Boolean, completion: Continuation<*>?) : this(viewModel, forceReload, 1)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        when (mode) {
            0 -> {
                if (forceReload) {
                    // Segments without a time range are dropped, and every segment starts
                    // unchecked.
                    val segments = viewModel.captionSegments.mapNotNull { it.toTimeRange() }
                        .map { CheckableData(it, false) }
                    viewModel.setSegments(segments)
                    val effectsController = viewModel.effectsController
                    val captionSegments = viewModel.captionSegments
                    effectsController.dispatchEffects(false)
                    effectsController.selection.setItems(captionSegments)
                } else if (viewModel.captionsPreviewEnabled.value != true) {
                    viewModel.effectsController.dispatchEffects(false)
                }
                // A seek event is emitted whether or not the segments were rebuilt.
                viewModel.seekEvents.emit(SeekEvent())

            }

            else -> {
                // forceReload is passed on as the collector's autoPlay flag.
                viewModel.timeline.statusFlow.collect(CaptionsStatusCollector(viewModel, forceReload))

            }

        }
    }

}

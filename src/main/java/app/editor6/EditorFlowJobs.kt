package app.editor6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The editor fragment's collections of its view model's flows, each into the OverlayStateCollector of the same
 * kind: kind 0 the player's status (the overlay's saving and loading indicators, and the way back once the editor
 * closes), any other kind the thumbnails that the player's thumbs callback publishes (onResult: the overlay's thumbs).
 * VideoEditorFragment launches kind 0 while it is resumed and kind 1 while it is started; the completion is unused.
 */
internal class EditorFlowJobs(
    private val viewModel: EditorV1ViewModel,
    private val fragment: VideoEditorFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> viewModel.playerStatus.collect(OverlayStateCollector(fragment, 0))
        else -> viewModel.thumbsFlow.collect(OverlayStateCollector(fragment, 1))
    }
}

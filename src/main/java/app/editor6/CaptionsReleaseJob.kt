package app.editor6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The job that VideoEditorFragment launches in the view model's scope as it is destroyed, when it processed captions
 * ("Destroy captions"): the captions processor stops (an upload still running is cancelled and awaited, the progress
 * animation stops, and the transcription state goes back to its default). The (kind, continuation, view model) form of
 * the compiled lambda; the fragment creates kind 0. The processor is the one the DI hands in as the view model's
 * captionRepository (app.captions3.CaptionsProcessor, DefinitionFactory 26's 26th argument).
 */
internal class CaptionsReleaseJob(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: EditorV1ViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.captionRepository.stopProcessing()
}

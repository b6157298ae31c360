package editor

import kotlinx.coroutines.CoroutineScope

/**
 * The editor view model's work on the IO dispatcher, by [kind]. Kind 0 (startTicker, which a volume's undo or redo calls
 * once the volume is back in the effects manager, VideoTrimLambda): the effects manager changes the volume in memory
 * only, so the session is written now, as its next save would write it.
 */
class BackgroundTask(
    private val viewModel: EditorViewModel,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> viewModel.effectsManager.saveSession()
            else -> throw IllegalStateException("No editor background task of kind $kind")
        }
    }
}

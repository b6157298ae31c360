package camera

import kotlinx.coroutines.CoroutineScope

/** Coroutine blocks of [CameraViewModel]; [mode] selects the block that runs. */
internal class RecordingLambda(
    private val mode: Int,
    private val viewModel: CameraViewModel,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Mode 0 returns Unit after the UI refresh. Any other mode returns the latest URI, which may
     * be null.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (mode) {
            0 -> viewModel.showDefaultState()
            else -> return viewModel.audioSourceRef.uri
        }
        return Unit
    }
}

package app.editor.ui

import androidx.lifecycle.LiveData
import app.editor7.TimelineActionHandler
import audio.VoiceRecorder as RecordingSession
import kotlinx.coroutines.CoroutineScope

internal class DelayedStartLambda(
    private val startTimeMs: Long,
    private val request: TimelineRequest,
    private val playbackController: VoiceRecorder,
    private val scope: CoroutineScope,
    private val statusLiveData: LiveData<Long>,
    private val callback: TimelineActionHandler
) : suspend (CoroutineScope) -> Unit {
    /** Launched by EditorActionHandler as the coroutine's block; the scope it runs in is not read. */
    override suspend fun invoke(launchScope: CoroutineScope) = invoke()

    /**
     * The offset is relative to the request start, so 5000 - 2000 = 3000 ms.
     */
    fun invoke() {
        playbackController.audioRecorder.startRecording(startTimeMs - request.startPositionMs, PreviewLauncher(0, playbackController, scope, statusLiveData, callback))
    }
}

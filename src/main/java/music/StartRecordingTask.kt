package music

import app.editor.dialogs.MusicEditorViewModel
import app.editor.dialogs.VoiceRecordingLambda

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

/**
 * The background block that EditorDispatcher.startVoiceRecording launches once the music editor's recording
 * flag is set: it runs the music editor's voice recording action of the given kind (kind 0 starts the voice
 * recorder at the playhead's offset from the timeline's start; VoiceRecordingLambda holds the kinds).
 * The continuation is the launching coroutine's, which the block takes from its scope instead.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun StartRecordingTask(
    continuation: Continuation<*>?,
    viewModel: MusicEditorViewModel,
    kind: Int
): suspend CoroutineScope.() -> Unit = {
    VoiceRecordingLambda(kind, viewModel, this).run()
}

/*
 * Picks one music editor action by switchCase: 0 starts voice recording, 1 stops playback and
 * seeks to 0, and any other value does nothing.
 */
package app.editor.dialogs






import kotlinx.coroutines.CoroutineScope





/**
 * Runs the voice recording actions of the music editor
 */
class VoiceRecordingLambda(
    private val switchCase: Int,
    private val owner: MusicEditorViewModel,
    private val scope: CoroutineScope,
) {

    suspend fun run() {
        when (switchCase) {
            0 -> {
                with(owner) {
                    // The offset is relative to the timeline start: playback at 5000 ms with
                    // minTimelineMs 1000 gives 4000. stopRecordingVoice runs when the recorder
                    // calls back.
                    val start = currentPlaybackTimeMs - minTimelineMs
                    audioRecorder.startRecording(start) { stopRecordingVoice() }
                }
            }
            1 -> {
                with(owner) {
                    setPlayState(play = false, immediate = false)
                    seekTo(0)
                }
            }
        }
    }
}

/*
 * Runs one of two playback steps on EditorV1ViewModel, chosen by mode. Mode 0 restarts the music
 * from the start only when the player is PLAYING, and any other mode starts playback.
 */
package app.editor6

import app.editor3.EditorState
import kotlinx.coroutines.CoroutineScope

class PlaybackStateAction(
    private val mode: Int,
    private val host: EditorV1ViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {

                val currentState = host.playerState.currentValue();
                if (currentState == EditorState.PLAYING) {
                    host.playMusicFromStart()
                }
            }
            else -> {

                host.startPlayback();
            }
        }
    }
}

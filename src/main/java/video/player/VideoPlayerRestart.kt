package video.player

import app.editor3.PlaybackCallback2

/**
 * After playback finished (EditorDispatcher, on FINISHED): rewinds the player to the start, with resetState hands
 * config to the thread again as its playback settings, and plays again only with playWhenReady. A Kotlin extension,
 * as its caller names the arguments, which Kotlin allows on Kotlin functions only.
 */
fun VideoPlayer.restart(playWhenReady: Boolean, resetState: Boolean, config: PlaybackCallback2?) {
    seek(0, false)
    if (resetState) {
        setPlaybackSettings(config)
    }
    if (playWhenReady) {
        play(false)
    }
}

package app.audio3

// AudioTrackController.setVolume as the first commit wrote it, moved here verbatim: its speed step inlines ExoPlayerImpl's
// getPlaybackParameters() on the player's private members (verifyApplicationThread as X, the playback info's parameters
// as j0.o) before setPlaybackParameters (L). AudioTrackController.setVolume reads the player's public
// playbackParameters and sets new ones with the same pitch through setPlaybackParameters. This file stays out of the
// build (README, not-compiled.txt).

import h2.i0_2
import o2.e0_2

private object AudioTrackControllerLibraryRoles {
internal class AudioTrackController {
    var player: e0_2? = null

    /**
     * Stores the value first. Both the player and overlayTrack then read the same currentVolume.
     */
    fun setVolume(volume: Float) {
        currentVolume = volume
        player?.let {
            val speed = currentVolume
            it.X()
            val parameters = it.j0.o
            it.L(i0_2(speed, parameters.b))
        }

        overlayTrack?.setSpeed(currentVolume)
    }
}
}

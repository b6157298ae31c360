package prirenix

import video.player.VideoPlayer

/** The AI clipping screen's player (null until its surface is attached), as the screen stops it while hidden (onStop). */
val PrireNixViewModel.playbackController: VideoPlayer? get() = player

/** Stops the player where it stands: a pause, from which the screen's resume (onResume) plays on when it was playing. */
fun VideoPlayer.stop() = pause()

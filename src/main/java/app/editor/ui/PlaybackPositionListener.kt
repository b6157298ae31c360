package app.editor.ui

/**
 * A screen's view model that the editor player's position listener hands each position in ms to (app.time.ValueLambda
 * kind 16, which the adjust-audio screen sets as PlayerStateHelper.listener over its CropViewModel).
 */
fun interface PlaybackPositionListener {
    fun onPlaybackPosition(positionMs: Int)
}

package editoractions

import app.editor.ui.TimelineManager
import app.video.TrackUtils

/**
 * The editor's timeline function for [kind]; the editor creates kind 24, the provider of the whole timeline's
 * duration (the clips' durations with their speed effects) that the shared timeline state
 * (TimelineEffects.durationProvider) gives its placeholder effects.
 */
class TimelineCallback(val manager: TimelineManager, val kind: Int) : () -> Long {
    override fun invoke(): Long = when (kind) {
        24 -> TrackUtils.totalDuration(manager.videoPlaylist.videos(), true)
        else -> throw IllegalArgumentException("Unknown timeline callback kind $kind")
    }
}

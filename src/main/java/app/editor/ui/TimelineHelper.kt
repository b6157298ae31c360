package app.editor.ui

import app.effects.transition.TransitionData

/**
 * Helpers for the timeline's playlist.
 */
object TimelineHelper {

    /**
     * The transitions that a new playlist keeps between its videos: all of [transitions] when the
     * editor supports transitions, none otherwise.
     */
    @JvmStatic
    fun buildPlayingWindows(transitions: List<TransitionData>, supportsTransitions: Boolean): List<TransitionData> =
        if (supportsTransitions) transitions else emptyList()
}

package app.editor7

/**
 * The timeline's lengths and its tap outside every item, which the editor's timeline callbacks (EditorTimelineCallbacks)
 * override as members of TimelineSource: Kotlin properties can't override a Java interface's getters, so TimelineSource
 * takes these from this Kotlin interface.
 */
interface TimelineDurations {
    /** The length of what the timeline shows, in milliseconds (the editor: the project's duration). */
    val timelineDurationMs: Long

    /** The longest duration, in milliseconds, that the timeline's callbacks allow. */
    val maxDurationMs: Long

    /** A tap on the timeline outside every item (the editor resets its selection). */
    fun onOutsideClick()
}

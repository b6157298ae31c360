/*
 * Value snapshot of the timeline: its effects list, a count, the frame ranges source and the
 * playback effects, compared and hashed over these four fields.
 */
package app.editor9

import app.video.FrameRanges
import effects2.Effects

class TimelineState(
    @JvmField
    val timelineEffects: List<*>,
    val timelineCount: Int,
    val timelineSource: FrameRanges,
    val playbackSource: Effects,
) {
    /**
     * selection is left out, so two states that differ only in their selection are equal and hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineState) return false
        return timelineEffects == other.timelineEffects
            && timelineCount == other.timelineCount
            && timelineSource == other.timelineSource
            && playbackSource == other.playbackSource
    }

    override fun hashCode(): Int {
        var hc = timelineEffects.hashCode()
        hc = hc * 31 + timelineCount
        hc = hc * 31 + timelineSource.hashCode()
        hc = hc * 31 + playbackSource.hashCode()
        return hc
    }

    /** The timeline's selection that comes with this state (EditorObserver kind 1 hands it to the preview): held, none at start. */
    var selection: app.items.TimelineSelection? = null

    /**
     * Prints only the count and the list's size, not the effects or either source.
     */
    override fun toString(): String =
        "timelineCount = $timelineCount, timeline effects count = ${timelineEffects.size}"
}

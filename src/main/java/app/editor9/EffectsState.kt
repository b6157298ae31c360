package app.editor9

import app.video.FrameRanges
import effects2.Effects
import effects2.TimelineItem

/**
 * What EditorEffectsManager publishes after each change: the timeline's items (placeholders
 * included), how many tracks they take, the frame ranges they sit on, and the effects stack that
 * is saved with the session.
 */
data class EffectsState(
    val effects: List<TimelineItem>,
    val trackCount: Int,
    val timeline: FrameRanges,
    val stack: Effects,
)

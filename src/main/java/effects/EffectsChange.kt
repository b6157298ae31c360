package effects

import effects2.TimelineItem

/**
 * One change to the editor's timeline effects, applied at once: the items to set (new ones, or
 * earlier ones adjusted to a new timing), the items to update, and the items to remove.
 */
data class EffectsChange(
    val toAdd: List<TimelineItem>,
    val toUpdate: List<TimelineItem>,
    val toRemove: Set<Any>,
)

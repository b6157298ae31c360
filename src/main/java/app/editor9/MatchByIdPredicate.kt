/*
 * A predicate over timeline items that is true when an item's effect uuid equals the target's;
 * matchByType picks which timed-effect class the item is cast to.
 */
package app.editor9

import effects2.SpeedTimedEffect
import effects2.TimelineEffect
import effects2.TimelineItem
import effects2.VisualTimedEffect

class MatchByIdPredicate(
    private val target: TimelineEffect,
    private val matchByType: Int
) : (TimelineItem) -> Boolean {
    // 0 compares visual effects, any other value compares speed effects
    override fun invoke(other: TimelineItem): Boolean {
        // The cast is unchecked, so an item that is not of the chosen class throws
        // ClassCastException rather than returning false.
        return when (matchByType) {
            0 -> {
                (other as VisualTimedEffect).getEffectUuid() == this.target.getEffectUuid()
            }

            else -> {
                (other as SpeedTimedEffect).getEffectUuid() == this.target.getEffectUuid()
            }
        }
    }
}

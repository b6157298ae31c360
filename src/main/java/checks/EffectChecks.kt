package checks

import effects2.TimelineItem
import effects3.TextEffect

/**
 * Checks on timeline items.
 */
object EffectChecks {

    /** A caption is a text effect made from the captions (its isCaption flag). */
    @JvmStatic
    fun isCaption(effect: TimelineItem): Boolean = effect is TextEffect && effect.isCaption
}

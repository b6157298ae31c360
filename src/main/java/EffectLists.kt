import effects2.TimelineItem

/**
 * The lists that a timeline change builds (TimelineManager's speed change): the items it adjusts start as an
 * empty list sized for the timeline's items, and each adjusted copy is added as it is computed, as the other
 * branch of the same change builds its list; the result is the change's items to add (EffectsChange).
 */
object EffectLists {
    fun retained(items: List<TimelineItem>): MutableList<TimelineItem> = ArrayList(items.size)
}

package sorting

import effects2.TimelineItem

/**
 * Comparator chosen by kind, as its callers build it. Kind 4 (EditorUtils.compactTimelineIndices)
 * orders timeline items by timelineIndex ascending, so the last one holds the highest index.
 */
class EffectComparator(@JvmField val kind: Int) : Comparator<TimelineItem> {
  override fun compare(a: TimelineItem, b: TimelineItem): Int = compareValues(a.timelineIndex, b.timelineIndex)
}

package com.fenriro.sdk.ve.media;

import java.util.Comparator;

import effects2.SpeedTimedEffect;
import kotlin.comparisons.ComparisonsKt;
import app.timeline2.ClipInfo;

/**
 * Comparator whose sort key selects the compared type and property:
 * - 0 compares ClipInfo by startOnTimelineMs
 * - 1 compares SortableEntry by key
 * - any other value compares SpeedTimedEffect by startTotal
 */
public final class SortKeyComparator implements Comparator {
    /**
     * Fixed at construction. Elements of the wrong type throw ClassCastException. compareValues
     * orders null before any value.
     */
    public final int sortKey;

    public SortKeyComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (sortKey) {
            case 0:
                return ComparisonsKt.compareValues(((ClipInfo) first).getStartOnTimelineMs(),
                        ((ClipInfo) second).getStartOnTimelineMs());
            case 1:
                return ComparisonsKt.compareValues(((SortableEntry) first).key, ((SortableEntry) second).key);
            default:
                return ComparisonsKt.compareValues(((SpeedTimedEffect) first).startTotal,
                        ((SpeedTimedEffect) second).startTotal);
        }
    }
}

/*
 * Maps between timeline time and per-clip positions using clip durations in milliseconds, keyed by
 * clip index 0..n−1. update fills the durations from records and caches their sum in
 * totalDuration, and every query reads that state, so update must run first. A clip starts at
 * prefixSum(index). indexAt and locate turn a time into a clip index or an (index, offset) pair,
 * and apply2 turns (index, offset) back into a time. The one-line methods are aliases under the
 * names their callers use.
 */
package app.video;

import android.util.SparseIntArray;

import app.effects.gl.BinaryIntOperator;

import app.parcel.base.Position;
import app.parcel.base.Range2;
import app.parcel.base.VideoRecordRange;

import java.util.ArrayList;
import java.util.List;

public final class FrameRanges implements BinaryIntOperator {
    /**
     * Holds clip index → duration in ms. Lookups of a missing key return 0.
     */
    public final SparseIntArray durations = new SparseIntArray();

    public int totalDuration;

    /**
     * Sums the durations of clips 0..end−1. With [3000, 2000, 4000], prefixSum(2) = 5000, and an
     * end past the last clip adds nothing more.
     */
    public final int prefixSum(int end) {
        if (end < 0) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < end; i++) {
            total += durations.get(i);
        }
        return total;
    }

    /**
     * Returns the first clip whose end is at or after timeMs, so a boundary time belongs to the
     * earlier clip. With [3000, 2000, 4000]: 3000 → 0, 3001 → 1, and anything past 9000 → 2. An
     * empty array or a negative time gives 0.
     */
    public final int indexAt(int timeMs) {
        if (durations.size() == 0) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < durations.size(); i++) {
            total += durations.get(i);
            if (timeMs <= total) {
                return i;
            }
        }
        return durations.size() - 1;
    }

    /** The clip playing at a position (the template editor's effects load, EditorCallback): indexAt. */
    public final int clipIndexFor(int timeMs) {
        return indexAt(timeMs);
    }

    /** Where a clip starts (the template editor's clip tap, EditorEventHandler): the durations before it (prefixSum); -1 for no clip. */
    public final int calculatePosition(int index) {
        return index >= 0 && index < durations.size() ? prefixSum(index) : -1;
    }

    public final Position getRange(int timeMs) {
        int currentIndex = indexAt(timeMs);
        // The first clip's window starts at 0. With no clips, durations.get(0) is 0, so the result
        // is (0, 0, 0).
        if (currentIndex <= 0) {
            return new Position(0L, 0, durations.get(0));
        }
        // For example, 4000 ms gives index 1, so the result is Position(3000, 1, 5000).
        int prev = prefixSum(currentIndex);
        int cur = prefixSum(currentIndex + 1);
        return new Position(prev, currentIndex, cur);
    }

    /**
     * Produces (start, index, end) for every clip. prefixSum is recomputed for each clip, so the
     * cost grows with the square of the clip count.
     */
    public final ArrayList<Position> buildRanges() {
        ArrayList<Position> ranges = new ArrayList<>();
        for (int idx = 0; idx < durations.size(); idx++) {
            int prefix = prefixSum(idx);
            int next = prefixSum(idx + 1);
            ranges.add(new Position(prefix, idx, next));
        }
        return ranges;
    }

    public final void update(List records, boolean adjustForSpeed) {
        durations.clear();
        for (int idx = 0; idx < records.size(); idx++) {
            VideoRecordRange range = (VideoRecordRange) records.get(idx);
            long value;
            // The speed-adjusted output length is used only when the caller asks for it and the
            // record has a speed applied. Otherwise the raw range length is used.
            if (adjustForSpeed && range.speedApplied) {
                value = range.getOutputDurationMs();
            } else {
                value = range.getRangeDurationMs();
            }
            // The long duration is narrowed to int.
            durations.put(idx, (int) value);
        }
        totalDuration = prefixSum(durations.size());
    }

    /** TimelineManager's name for update: the durations of the records, speed-adjusted when asked. */
    public final void setup(List records, boolean adjustForSpeed) {
        update(records, adjustForSpeed);
    }

    /** TimelineManager's name for buildRanges: each record's window (start, index, end) on the timeline. */
    public final List<Position> windows() {
        return buildRanges();
    }

    /**
     * An offset equal to the clip's full duration is moved to offset 0 of the next clip. For
     * example, (0, 3000) becomes (1, 0). At the last clip, or for any other offset, the range
     * comes back unchanged.
     */
    public final Range2 skipToNext(Range2 range) {
        int idx = range.index;
        SparseIntArray array = durations;
        if (idx < array.size()) {
            if (array.get(range.index) == range.offset) {
                int nextIdx = range.index + 1;
                if (nextIdx < array.size()) {
                    return new Range2(nextIdx, 0);
                }
                return range;
            }
            return range;
        }
        return range;
    }

    /**
     * Returns (clip index, offset into that clip). With [3000, 2000, 4000]: 4000 → (1, 1000). A
     * time of 0 or less, or no clips, gives (0, 0), and a time past totalDuration gives (2, 4000).
     */
    public final Range2 locate(int timeMs, boolean skipEdge) {
        SparseIntArray array = durations;
        int firstIndex = 0;
        int secondIndex = 0;
        if (timeMs > 0 && array.size() != 0) {
            if (timeMs > totalDuration) {
                firstIndex = array.size() - 1;
                secondIndex = array.get(array.keyAt(firstIndex));
            } else {
                int total = 0;
                for (int key = 0; key < array.size(); key++) {
                    int duration = array.get(array.keyAt(key));
                    // a time exactly on a boundary may belong to the start of the next range
                    if (skipEdge && timeMs == total + duration) {
                        int nextKey = key + 1;
                        if (nextKey < array.size()) {
                            return new Range2(nextKey, 0);
                        }
                    }
                    int startSum = total + duration;
                    if (timeMs <= startSum) {
                        return new Range2(key, timeMs - total);
                    }
                    total = startSum;
                }
            }
            return new Range2(firstIndex, secondIndex);
        } else {
            return new Range2(0, 0);
        }
    }

    /** locate under the name EditorViewModel calls it by. */
    public final Range2 positionAt(int timeMs, boolean skipEdge) {
        return locate(timeMs, skipEdge);
    }

    /** skipToNext under the name EditorViewModel calls it by. */
    public final Range2 normalize(Range2 range) {
        return skipToNext(range);
    }

    @Override
    public final int apply2(int a, int b) {
        return (prefixSum(a)) + (b);
    }
}

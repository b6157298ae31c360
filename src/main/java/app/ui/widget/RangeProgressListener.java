/*
 * Callbacks for a position in milliseconds and for changes to a range.
 */
package app.ui.widget;

public interface RangeProgressListener {
    void onPositionChanged(long positionMs);

    void onRangeChanged(long j, long j2, boolean z);
}

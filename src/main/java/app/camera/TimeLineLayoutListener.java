/*
 * Adds one RecordingProgressView segment to a TimeLineRecorderView after the next layout pass. The
 * listener removes itself first, so it runs once. The segment's duration is the time left under
 * the current mode's cap, cut to segmentMs when enough time remains.
 */
package app.camera;

import android.view.View;

import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;

public final class TimeLineLayoutListener implements View.OnLayoutChangeListener {
    public final TimeLineRecorderView recorder;
    public final long segmentMs;
    public final long limitMs;

    public TimeLineLayoutListener(TimeLineRecorderView timeLineRecorderView, long segmentMs, long limitMs) {
        this.recorder = timeLineRecorderView;
        this.segmentMs = segmentMs;
        this.limitMs = limitMs;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        TimeLineMode timeLineMode = this.recorder.currentMode;
        if (timeLineMode != null) {
            // The time left is the cap minus the recorded sum. A segment is added only when this
            // is 0 or more, so exactly 0 gives a zero-width entry.
            long longValue = timeLineMode.maxDurationMs - this.recorder.getSumDurationMs();
            if (longValue >= 0) {
                // A split is added only when earlier entries exist, so it always sits between two
                // segments.
                if (this.recorder.hasEntries()) {
                    this.recorder.addSplit();
                }
                RecordingProgressView entry = this.recorder.createEntry();
                this.recorder.addView(entry);
                long segmentMs = this.segmentMs;
                // Example: cap 15000, sum 5000, segmentMs 3000, limitMs 1000. The time left is
                // 10000, and 7000 ≥ 1000, so the segment gets 3000. With 3500 left, 500 < 1000, so
                // the whole 3500 is used.
                if (longValue - segmentMs >= this.limitMs) {
                    longValue = segmentMs;
                }
                entry.setDuration(longValue);
            }
        }
    }
}

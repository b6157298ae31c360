/*
 * Smooth scroller for a RecyclerView that shifts the standard horizontal scroll distance by an
 * offset read lazily from a CaptionsBottomSheet, snaps targets to the start and scrolls at 150 ms
 * per inch.
 */
package app.editor7;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import kotlin.Lazy;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TimelineSnapHelper extends LinearSmoothScroller {

    public final CaptionsBottomSheet editor;

    public TimelineSnapHelper(CaptionsBottomSheet editor, Context context) {
        super(context);
        this.editor = editor;
    }

    @Override
    public final int calculateDxToMakeVisible(View view, int direction) {
        view.getClass();
        int distance = super.calculateDxToMakeVisible(view, direction);
        Lazy offset = editor.snapOffset;
        // A zero or negative distance has the offset added and a positive one has it subtracted;
        // e.g. with offset 40, -300 gives -260 and 300 gives 260.
        return distance <= 0
                ? ((Number) offset.getValue()).intValue() + distance
                : distance - ((Number) offset.getValue()).intValue();
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        displayMetrics.getClass();
        // Milliseconds per pixel: 150 divided by pixels per inch, e.g. 150 / 480 ≈ 0.31 ms per
        // pixel at 480 dpi.
        return 150f / displayMetrics.densityDpi;
    }

    @Override
    public final int getHorizontalSnapPreference() {
        // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the child's left edge with the
        // parent's.
        return -1;
    }
}

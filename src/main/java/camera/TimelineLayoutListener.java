/*
 * Places labels on the video-trim timeline after a layout change, once the views have real sizes.
 * Each call first unregisters the listener, then reads the timeline's hit rect into the host's
 * shared Rect and converts a duration, offset by the timeline minimum, into an x position. Mode 0
 * positions labelActualDuration. Any other mode positions labelSelectedPosition and fades the two
 * labels beside it.
 */
package camera;

import android.graphics.Rect;
import android.view.View;

import app.ui.binding.VideoTrimBinding;

import com.fenriro.sdk.cameraui.ui.widget.VideoDurationTimeline;

import kotlin.ranges.RangesKt;

public final class TimelineLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final VideoTrimBinding timelineHolder;
    public final HandsFreeFragment host;
    public final long durationMs;

    public TimelineLayoutListener(VideoTrimBinding videoTrimBinding, HandsFreeFragment handsFreeFragment, long durationMs, int mode) {
        this.mode = mode;
        this.timelineHolder = videoTrimBinding;
        this.host = handsFreeFragment;
        this.durationMs = durationMs;
    }

    @Override
    public final void onLayoutChange(final View view, int left, int top, int right, int bottom, final int oldLeft, final int oldTop, int oldRight, final int oldBottom) {
        switch (mode) {
            default: {
                // Removed first, so it handles one layout change only, even when the hit rect
                // turns out empty.
                view.removeOnLayoutChangeListener((View.OnLayoutChangeListener)this);
                final VideoTrimBinding timelineHolder = this.timelineHolder;
                final View firstLabel = timelineHolder.labelSelectedPosition;
                final VideoDurationTimeline durationTimeline = timelineHolder.durationElements;
                final Rect hitRect = host.hitRect;
                durationTimeline.getHitRect(hitRect);
                if (!hitRect.isEmpty()) {
                    final float halfWidth = firstLabel.getWidth() / 2.0f;
                    final float pixelX = durationTimeline.toPixelX(this.durationMs - durationTimeline.getMinDurationMs());
                    final float rectLeft = hitRect.left;
                    // Centers the label on the duration's pixel and clamps it inside the rect.
                    // Example: left 100, right 900, label width 60 and pixelX 400 give 100 - 30 +
                    // 400 = 470, which lies within [100, 840], so x is 470.
                    final float coerceIn = RangesKt.coerceIn(rectLeft - halfWidth + pixelX, rectLeft, hitRect.right - 2 * halfWidth);
                    firstLabel.setX(coerceIn);
                    final View thirdLabel = timelineHolder.labelActualDuration;
                    // Alpha is the gap to the positioned label divided by the neighbour's width.
                    // For example, a neighbour at x 300 and width 100 with the label at 470 gives
                    // (470 - 300 - 100) / 100 = 0.7. When the positioned label is not VISIBLE,
                    // both neighbours get alpha 1.
                    final float alpha = (firstLabel.getVisibility() == View.VISIBLE) ? ((coerceIn - thirdLabel.getX() - thirdLabel.getWidth()) / thirdLabel.getWidth()) : 1.0f;
                    thirdLabel.setAlpha(alpha);
                    final View secondLabel = timelineHolder.labelSelectedDuration;
                    final float alpha2 = (firstLabel.getVisibility() == View.VISIBLE) ? ((secondLabel.getX() - coerceIn - firstLabel.getWidth()) / secondLabel.getWidth()) : 1.0f;
                    secondLabel.setAlpha(alpha2);
                    return;
                }
                // An empty hit rect leaves every label where it was, and this listener will not
                // run again.
                break;
            }
            case 0: {
                view.removeOnLayoutChangeListener((View.OnLayoutChangeListener)this);
                final VideoTrimBinding timelineHolder2 = timelineHolder;
                final VideoDurationTimeline durationTimeline2 = timelineHolder2.durationElements;
                final Rect hitRect2 = host.hitRect;
                durationTimeline2.getHitRect(hitRect2);
                final View thirdLabel2 = timelineHolder2.labelActualDuration;
                final float halfWidth2 = thirdLabel2.getWidth() / 2.0f;
                // Same clamping for thirdLabel, at the duration it shows (at least the minimum), and
                // an empty hit rect is not checked.
                final float pixelX2 = durationTimeline2.toPixelX(Math.max(durationTimeline2.getMinDurationMs(), this.durationMs) - durationTimeline2.getMinDurationMs());
                final float left2 = hitRect2.left;
                // Math.max keeps the upper bound at least left2, so coerceIn gets a valid range
                // even when the rect is narrower than the label.
                thirdLabel2.setX(RangesKt.coerceIn(left2 - halfWidth2 + pixelX2, left2, Math.max(left2, hitRect2.right - 2 * halfWidth2)));
            }
        }
    }
}

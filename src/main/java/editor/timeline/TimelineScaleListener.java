/*
 * Keeps a V1 or V2 timeline's scroll position anchored when its time scale in ms per pixel
 * changes, with variant choosing how layout and binding are cast. onTimeScaleChanged scales the
 * scroll position by the ratio of the new to the old time scale and carries the sub-pixel
 * remainder in fractionalOffset between calls. It then stores the new scale, updates the time
 * ruler and redraws. The class also serves as the video container's LoadState and
 * TimelineCallbackHolder, through which the long-click and pinch listeners reach the container's
 * action callback via layout.
 */
package editor.timeline;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.TimelineContainerBinding;
import bindings.TimelineV2Binding;
import app.editor7.TimelineCallbackHolder;
import app.editor7.TimelineSource;
import binding.LayoutBinding;
import timeline.TimelineMode;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;

import java.util.Objects;

public final class TimelineScaleListener implements LoadState, TimelineCallbackHolder {

    public final int variant;
    public final ConstraintLayout layout;
    public double fractionalOffset;
    public final LayoutBinding binding;

    /**
     * binding must be a TimelineContainerBinding for variant 0 and a TimelineV2Binding otherwise,
     * or the ruler cast throws ClassCastException.
     */
    public TimelineScaleListener(ConstraintLayout constraintLayout, LayoutBinding binding, int classId) {
        this.variant = classId;
        this.layout = constraintLayout;
        this.binding = binding;
    }

    public final void onTimeScaleChanged(double timePerPixel) {
        switch (this.variant) {
            case 0:
                TimelineContainerView timelineContainerView = (TimelineContainerView) this.layout;
                int scrollShift = 0;
                // An old scale of zero gives no shift, which avoids dividing by zero and leaves
                // fractionalOffset unchanged.
                if (TimelineContainerView.timeScaleOf(timelineContainerView) == 0.0d) {
                    scrollShift = 0;
                } else {
                    // keeps the sub-pixel remainder so repeated zoom steps do not drift
                    double rawZoomDelta = ((timePerPixel / TimelineContainerView.timeScaleOf(timelineContainerView)) - 1) * timelineContainerView.scrollPosition;
                    // Example: old 10 ms/px, new 20, scrollPosition = 100 gives a raw delta of (2 - 1) * 100 =
                    // 100 px. Deltas of 2.7 twice shift 2, then 3 (carry 0.7, then 0.4). The int
                    // cast truncates toward zero, so negative carries stay negative.
                    double exactShift = this.fractionalOffset + rawZoomDelta;
                    int wholeShift = (int) exactShift;
                    this.fractionalOffset = exactShift - wholeShift;
                    scrollShift = wholeShift;
                }
                TimelineContainerView.applyTimeScale(timelineContainerView, timePerPixel);
                ((TimelineContainerBinding) this.binding).timelineTimeRuler.setTimeMsPerPixel(timePerPixel);
                // The whole-pixel shift is added after the ruler update. For example, doubling ms
                // per pixel at scrollPosition 100 moves it to 200.
                timelineContainerView.scrollPosition += scrollShift;
                timelineContainerView.invalidate();
                return;
            default:
                TimelineContainerV2View timelineContainerV2View = (TimelineContainerV2View) this.layout;
                int pixelShift = 0;
                if (TimelineContainerV2View.timeScaleOf(timelineContainerV2View) == 0.0d) {
                    pixelShift = 0;
                } else {
                    double rawZoomDelta = ((timePerPixel / TimelineContainerV2View.timeScaleOf(timelineContainerV2View)) - 1) * timelineContainerV2View.scrollPosition;
                    double totalShift = this.fractionalOffset + rawZoomDelta;
                    // This is the same carry as the V1 branch; both branches write the one
                    // fractionalOffset field.
                    pixelShift = (int) totalShift;
                    this.fractionalOffset = totalShift - pixelShift;
                }
                TimelineContainerV2View.applyTimeScale(timelineContainerV2View, timePerPixel);
                TimelineMode mode = timelineContainerV2View.getMode();
                TimelineContainerV2View.timeScaleOf(timelineContainerV2View);
                Objects.toString(mode);
                // In TRIM_VIDEO mode with a positive trimStartMs, scrollPosition is reset from trimStartMs plus startOffset and capped by
                // maxScroll(). The zoom shift is then added onto the reset value.
                if (timelineContainerV2View.trimStartMs > 0L && timelineContainerV2View.getMode() == TimelineMode.TRIM_VIDEO) {
                    timelineContainerV2View.scrollEndReported = false;
                    timelineContainerV2View.scrollPosition = Math.min(timelineContainerV2View.scrollPosition = timelineContainerV2View.msToPixels((int) timelineContainerV2View.trimStartMs) + timelineContainerV2View.startOffset, TimelineContainerV2View.maxScroll(timelineContainerV2View));
                }
                timelineContainerV2View.updateScroll();
                ((TimelineV2Binding) this.binding).timelineTimeRuler.setTimeMsPerPixel(timePerPixel);
                timelineContainerV2View.scrollPosition += pixelShift;
                TimelineSource actionCallback = timelineContainerV2View.getActionCallback();
                // The callback is notified only after scrollPosition holds its final value.
                if (actionCallback != null)
                    actionCallback.onZoomChanged();

                timelineContainerV2View.invalidate();
                return;
        }
    }
}

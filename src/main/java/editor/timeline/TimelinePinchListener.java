/*
 * Turns pinch gestures into a zoom level for the V1 or V2 timeline, chosen by variant: 0 for
 * TimelineContainerView, any other value for TimelineContainerV2View. onStart switches the video
 * container to scale-factor mode and reports Frame.SCALE. onScale multiplies each gesture factor
 * by the scale kept from earlier gestures, clamps the result and applies it to the video
 * container. onEnd saves that scale as the start for the next gesture and reports the resulting
 * thumbnail layout.
 */
package editor.timeline;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor7.TimelineCallbackHolder;
import app.editor7.TimelineSource;
import app.gesture.ScaleListener;
import app.editor4.ThumbParams;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;

import kotlin.ranges.RangesKt;

public final class TimelinePinchListener implements ScaleListener {
                public final int variant;
                /**
                 * Raw gesture factor of the last applied update. onStart does not reset it, so it
                 * carries over into the next gesture's threshold check.
                 */
                public float lastScale;
                /**
                 * Clamped scale most recently applied to the video container.
                 */
                public float scale;
                /**
                 * Zoom reached by earlier gestures, by which each new factor is multiplied; it
                 * stays 1.0 until the first onEnd.
                 */
                public float startScale;
                public final ConstraintLayout container;

                /**
                 * classId chooses the branch in every method and must match the runtime type of
                 * constraintLayout, or the casts throw ClassCastException.
                 */
                public TimelinePinchListener(ConstraintLayout constraintLayout, int classId) {
                    this.variant = classId;
                    this.container = constraintLayout;
                    this.startScale = 1.0f;
                    this.lastScale = 1.0f;
                    this.scale = 1.0f;
                }

                @Override
                public final void onStart() {
                    switch (this.variant) {
                        case 0:
                            TimelineContainerView timelineContainerView = (TimelineContainerView) this.container;
                            timelineContainerView.binding.timelineVideoContainer.useScaleFactor = true;
                            TimelineActionCallback timelineActionCallback = timelineContainerView.actionCallback;
                            if (timelineActionCallback != null) {
                                timelineActionCallback.onActionChanged(Frame.SCALE);
                            }
                            return;
                        default:
                            TimelineContainerV2View timelineContainerV2View = (TimelineContainerV2View) this.container;
                            timelineContainerV2View.getBinding().timelineVideoContainer.setUseScaleFactor(true);
                            TimelineSource timelineSource = timelineContainerV2View.getActionCallback();
                            if (timelineSource != null) {
                                timelineSource.setClipSource(Frame.SCALE, null);
                            }
                            return;
                    }
                }

                @Override
                public final void onEnd() {
                    switch (this.variant) {
                        case 0:
                            // Saving the final scale here makes the next pinch continue from the
                            // current zoom instead of from 1.0.
                            float gestureScale = this.scale;
                            this.startScale = gestureScale;
                            TimelineVideoContainerView timelineVideoContainerView = ((TimelineContainerView) this.container).binding.timelineVideoContainer;
                            LoadState loadState = timelineVideoContainerView.getActionCallback();
                            if (loadState != null) {
                                double viewportWidth = timelineVideoContainerView.viewportWidth;
                                int thumbWidth = timelineVideoContainerView.thumbWidth;
                                // viewportWidth is a double, so viewportWidth / thumbWidth divides in floating point and gives
                                // infinity or NaN when thumbWidth is zero instead of throwing.
                                ThumbParams thumbParams = new ThumbParams(thumbWidth, timelineVideoContainerView.videoHeight, viewportWidth / thumbWidth, timelineVideoContainerView.scale / timelineVideoContainerView.baseScale);
                                // The callback is reached through the video container's LoadState,
                                // which must be a TimelineScaleListener whose layout is a
                                // TimelineContainerView. If either callback is null, no
                                // ThumbParams are reported.
                                TimelineActionCallback timelineActionCallback = ((TimelineContainerView) ((TimelineScaleListener) loadState).layout).actionCallback;
                                if (timelineActionCallback != null) {
                                    timelineActionCallback.onTrimChanged(thumbParams);
                                }
                            }
                            return;
                        default:
                            float finalScale = this.scale;
                            this.startScale = finalScale;
                            // Reports the thumbnail size, the crop and the pinch ratio (scale
                            // over base scale) to the container's callback, as each layout does.
                            ((TimelineContainerV2View) this.container).getBinding().timelineVideoContainer.reportLayout();
                            return;
                    }
                }

                @Override
                public final void onScale(float scaleFactor) {
                    switch (this.variant) {
                        case 0:
                            // A factor that differs from lastScale by 0.005 or less is ignored,
                            // which skips redundant setScale calls. For example, a startScale of
                            // 2.0 and a factor of 1.5 give 3.0, which pinchFactorRange may then
                            // clamp.
                            if (Math.abs(scaleFactor - this.lastScale) > 0.005d) {
                                // scaleFactor is relative to the gesture start, so it is multiplied by
                                // startScale before it is held within pinchFactorRange.
                                float floatValue = RangesKt.coerceIn(scaleFactor * this.startScale, TimelineContainerView.pinchFactorRange).floatValue();
                                this.scale = floatValue;
                                ((TimelineContainerView) this.container).binding.timelineVideoContainer.setScale(floatValue);
                                this.lastScale = scaleFactor;
                                return;
                            }
                            return;
                        default:
                            if (Math.abs(scaleFactor - this.lastScale) > 0.005d) {
                                // Same as the V1 branch, with TimelineContainerV2View's range.
                                float floatValue2 = RangesKt.coerceIn(scaleFactor * this.startScale, TimelineContainerV2View.pinchFactorRange).floatValue();
                                this.scale = floatValue2;
                                ((TimelineContainerV2View) this.container).getBinding().timelineVideoContainer.setScale(floatValue2);
                                this.lastScale = scaleFactor;
                                return;
                            }
                            return;
                    }
                }
}

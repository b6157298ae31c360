package editor.timeline;

// TimelinePinchListener's onEnd for the second timeline (the default branch) as the first commit wrote it, moved here
// verbatim: an inlined copy of TimelineVideoContainerV2View.reportLayout() on the strip's private state under shrunk
// names (u its callback, I the thumbnail height, H the video height, V the visible width, D/E the scale and base
// scale); I, H and E exist nowhere, and V is the screen width that TimelineDragListener2's mode 1 reads.
// TimelinePinchListener's onEnd keeps the new start scale and calls the strip's reportLayout(), which hands the same
// ThumbParams to the timeline's TimelineSource.applyFilter. This file stays out of the build (README,
// not-compiled.txt).

import app.editor7.TimelineCallbackHolder;
import app.editor7.TimelineSource;
import app.editor4.ThumbParams;

import com.fenriro.sdk.veui.ui.editor.v2.TimelineContainerV2View;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;

final class TimelinePinchListenerLibraryRoles {
public final class TimelinePinchListener implements ScaleListener {
                @Override
                public final void onEnd() {
                    switch (this.variant) {
                        default:
                            float f2 = this.scale;
                            this.startScale = f2;
                            TimelineVideoContainerV2View timelineVideoContainerV2View = ((TimelineContainerV2View) this.container).getBinding().timelineVideoContainer;
                            TimelineCallbackHolder timelineCallbackHolder2 = timelineVideoContainerV2View.u;
                            if (timelineCallbackHolder2 != null) {
                                int i2 = timelineVideoContainerV2View.I;
                                // V is cast to double so the division is done in floating point.
                                ThumbParams thumbParams = new ThumbParams(i2, timelineVideoContainerV2View.H, (double) timelineVideoContainerV2View.V / i2, timelineVideoContainerV2View.scale / timelineVideoContainerV2View.E);
                                // u must be a TimelineScaleListener wrapping a
                                // TimelineContainerV2View, otherwise the casts throw.
                                TimelineSource timelineSource = ((TimelineContainerV2View) ((TimelineScaleListener) timelineCallbackHolder2).container).getActionCallback();
                                if (timelineSource != null) {
                                    timelineSource.applyFilter(thumbParams);
                                }
                            }
                            return;
                    }
                }
}
}

package app.editor;

// OneShotLayoutAction's kinds 4, 6, 9, 12, 13 and 14, moved here verbatim: nothing creates them (12 only
// DispatchingCollector's kind 16, which nothing creates), and they read MediaTrimmerView's, TimelinePointersView's,
// TextEffectView's and TimelineVideoContainerV2View's shrunk members, which exist nowhere. OneShotLayoutAction keeps
// the roles that the program creates. Also the default kind as the first commit wrote it (verbatim): an inlined copy
// of TimeLineRecorderView's mode setter on its shrunk members (c, y, z, b(), c()), which exist nowhere;
// OneShotLayoutAction's default kind calls the view's setTimeLineMode. This file stays out of the build (README,
// not-compiled.txt).

import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView;
import java.util.Objects;
import app.editor7.TimelineCallbackHolder;
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;
import app.camera.TimeLineMode;

final class OneShotLayoutActionLibraryRoles {
public final class OneShotLayoutAction implements View.OnLayoutChangeListener {
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 4: {
                v.removeOnLayoutChangeListener(this);
                MediaTrimmerView trimmer = (MediaTrimmerView) target;
                Range range = (Range) payload;
                // Both range bounds are multiplied by the same R before the trimmer redraws.
                trimmer.G = ((Number) range.getLower()).floatValue() * trimmer.R;
                trimmer.H = ((Number) range.getUpper()).floatValue() * trimmer.R;
                trimmer.b(false);
                trimmer.invalidate();
                return;
            }

            case 6: {
                v.removeOnLayoutChangeListener(this);
                View pointers = (TimelinePointersView) target;
                TimelineVideoContainerView container = (TimelineVideoContainerView) payload;
                // Centers the pointers vertically. Example: height 120 and videoHeight 80 give y = 20.
                pointers.setY(((float) container.getHeight() - container.videoHeight) / 2);
                return;
            }

            case 9: {
                v.removeOnLayoutChangeListener(this);
                TextEffectView effectView = (TextEffectView) target;
                Iterable effects = (Set) payload;
                // The copy is stored even when there is no viewport yet, so the set is kept for
                // later.
                effectView.w = CollectionsKt.toSet(effects);
                if (effectView.getScreenViewport() != null) {
                    // Remove the effect views that are no longer in the set, then apply the set
                    Iterator staleViews = SequencesKt.toList(SequencesKt.filter(androidx.core.view.ViewGroupKt.getChildren(effectView),
                            new EditorCallback(0, effectView, effects))).iterator();
                    while (staleViews.hasNext()) {
                        effectView.removeView((View) staleViews.next());
                    }
                    for (TextEffectData effect : (Iterable<TextEffectData>) effects) {
                        TextEffectView.c(effectView, effect);
                    }
                }
                return;
            }

            case 12: {
                v.removeOnLayoutChangeListener(this);
                Rect rect = (Rect) target;
                Objects.toString(rect);
                ((CropImageView) payload).setCropRect(rect, true);
                return;
            }

            // Same scale update as kind 5, applied to the V2 container's fields.
            case 13: {
                v.removeOnLayoutChangeListener(this);
                TimelineVideoContainerV2View cont = (TimelineVideoContainerV2View) target;
                double s = (double) cont.V / (((com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta) payload).getDurationScreenScaleMicroSec() / 1000L);
                double old = cont.E;
                cont.E = s;
                if (old == 0.0) {
                    cont.D = s;
                } else {
                    cont.D = s / old * cont.D;
                }
                cont.G = cont.D;
                cont.F = false;
                TimelineCallbackHolder actionCallback = cont.getActionCallback();
                if (actionCallback != null) {
                    double currentScale = cont.D;
                    ((TimelineCallbackHolder) actionCallback).onTimeScaleChanged(currentScale);
                }
                cont.g();
                return;
            }

            case 14: {
                v.removeOnLayoutChangeListener(this);
                View pointers = (TimelinePointersView) target;
                TimelineVideoContainerV2View container = (TimelineVideoContainerV2View) payload;
                pointers.setY(((float) container.getHeight() - container.H) / 2);
                return;
            }

            default: {
                v.removeOnLayoutChangeListener(this);
                TimeLineRecorderView view = (TimeLineRecorderView) target;
                // Existing children are cleared only when a mode had already been set.
                if (view.c != null && view.getChildCount() > 0) {
                    TimeLineRecorderView.c(view);
                }
                view.currentMode = (TimeLineMode) payload;
                double limit = TimeLineRecorderView.b(view) * 1000;
                int minWidth = view.y;
                // Keeps y unless it exceeds the limit, in which case it uses half the limit.
                // Example: a limit of 200 and y 300 give z = 100.
                view.z = minWidth > limit ? (int) limit / 2 : minWidth;
                return;
            }
        }
    }
}
}

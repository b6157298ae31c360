/*
 * Each kind hands a payload to a target once the view is laid out. The actions scroll a track
 * cutter to a start time, set thumbnail lists or remainder ratios, or rescale a timeline to its
 * viewport. Others restore a crop rectangle, or set a record mode, layout position or timeline
 * mode. The constructor taking a tracker builds the kind-3 listener, which reports its view on
 * each visible layout. Target and payload are untyped and are cast on the first call, so each must
 * match its kind.
 */
package app.editor;

import android.graphics.Rect;
import android.util.Range;
import android.util.SparseArray;
import android.view.View;

import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;
import com.fenriro.sdk.core.ui.cropper.CropImageView;
import com.fenriro.sdk.cameraui.ui.widget.WeathermanOverlayView;
import com.fenriro.sdk.core.ui.widget.TrackCutView;
import com.fenriro.sdk.pe.editor.TextEffectView;
import com.fenriro.sdk.veui.ui.editor.v2.TimelineVideoContainerV2View;
import com.fenriro.sdk.veui.ui.widget.ThumbnailsView;
import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

import camera.EffectsState;
import app.ui.ViewAppearanceTracker;
import app.ui.binding.CameraScreenBinding;
import app.ui.binding2.PreviewControls;
import app.ui.binding2.VideoEditorBinding;
import app.editor5.EditorCallback;
import app.editor6.AdjustTrackData;
import app.editor8.TransformationState;
import app.editor7.TimelineCallbackHolder;
import app.mirefen.TextEffectData;
import app.camera.LayoutPosition;
import app.camera.TimeLineMode;
import prirenix.AdjustTrackState;
import editor.timeline.TimelinePointersView;
import app.editor7.TimelineCallbackHolder;
import editor.timeline.TimelineScaleListener;

/**
 * Layout listener that applies pending state to a view once it has been laid out;
 * {@code kind} selects the action. Except for kind 3, the listener removes itself on first call.
 */
public final class OneShotLayoutAction implements View.OnLayoutChangeListener {

    public final int kind;

    public final Object target;

    public final Object payload;

    /**
     * Kind values 4, 6, 9 and any value above 11 fall to the default case, which expects a
     * TimeLineRecorderView target and a TimeLineMode payload.
     */
    public OneShotLayoutAction(int kindP, Object targetP, Object payloadP) {
        kind = kindP;
        target = targetP;
        payload = payloadP;
    }

    public OneShotLayoutAction(ViewAppearanceTracker tracker, View view) {
        kind = 3;
        payload = tracker;
        target = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                // Removal comes first, so a later layout pass cannot repeat the scroll, even if a
                // cast below throws.
                v.removeOnLayoutChangeListener(this);
                ((VideoEditorBinding) target).trackCut.scrollToTimeMs(((AdjustTrackData) payload).startPosition);
                return;

            case 1: {
                v.removeOnLayoutChangeListener(this);
                ThumbnailsView thumbnails = (ThumbnailsView) target;
                thumbnails.thumbs = (List) payload;
                thumbnails.invalidate();
                return;
            }

            case 2: {
                v.removeOnLayoutChangeListener(this);
                ThumbnailsView thumbnails = (ThumbnailsView) target;
                SparseArray ratios = thumbnails.thumbRatios;
                // Ratios are rebuilt from scratch. Each range's remainder part is stored under the
                // index of its last thumb, counted across all ranges. Example: ranges of 3 and 5
                // thumbs store at keys 2 and 7.
                ratios.clear();
                int thumbsCount = 0;
                for (com.fenriro.sdk.ve.thumbs.SingleVideoRangeThumbsMeta rangeMeta : ((com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta) payload).getVideoRangesThumbsMeta()) {
                    thumbsCount += rangeMeta.getThumbsCount();
                    ratios.put(thumbsCount - 1, rangeMeta.getLastThumbRemainderPart());
                }
                thumbnails.invalidate();
                return;
            }

            case 3: {
                View hostV = (View) target;
                // Layouts while the view is not visible are skipped. Since this kind never removes
                // itself, later layouts are still checked.
                if (hostV.getVisibility() == View.VISIBLE) {
                    ((ViewAppearanceTracker) payload).onVisibleLayout(hostV);
                }
                return;
            }

            case 5: {
                v.removeOnLayoutChangeListener(this);
                TimelineVideoContainerView container = (TimelineVideoContainerView) target;
                // Viewport width divided by the payload duration, converted from microseconds to
                // milliseconds with integer division. Example: width 1080 over 5,400,000 µs (5400
                // ms) gives 0.2.
                double scale = (double) container.viewportWidth / (((com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta) payload).getDurationScreenScaleMicroSec() / 1000L);
                double oldBaseScale = container.baseScale;
                container.baseScale = scale;
                // On the first layout baseScale is still 0, so scale takes the new value.
                // Otherwise the current zoom ratio is kept against the new base. Example: old base
                // 0.2, scale 0.4, new base 0.3 gives 0.3 / 0.2 × 0.4 = 0.6.
                if (oldBaseScale == 0.0) {
                    container.scale = scale;
                } else {
                    container.scale = scale / oldBaseScale * container.scale;
                }
                // lastScale is synced and useScaleFactor cleared before the callback and relayout
                // see the new scale.
                container.lastScale = container.scale;
                container.useScaleFactor = false;
                TimelineScaleListener actionCallback = (TimelineScaleListener) container.getActionCallback();
                if (actionCallback != null) {
                    double currentScale = container.scale;
                    ((TimelineCallbackHolder) actionCallback).onTimeScaleChanged(currentScale);
                }
                container.refreshItemLayout();
                return;
            }

            case 7:
                v.removeOnLayoutChangeListener(this);
                ((TrackCutView) ((PreviewControls) target).g).scrollToTimeMs(((AdjustTrackState) payload).track.startPosition);
                return;

            case 8: {
                v.removeOnLayoutChangeListener(this);
                CropImageView cropView = (CropImageView) target;
                Rect cropRect = ((TransformationState) payload).cropResult.cropRect;
                // A null crop rect is passed through with false as the second argument.
                cropView.setCropRect(cropRect, cropRect != null);
                return;
            }

            case 10:
                v.removeOnLayoutChangeListener(this);
                ((CameraScreenBinding) target).cameraOverlay.setRecordMode((EffectsState) payload);
                return;

            case 11:
                v.removeOnLayoutChangeListener(this);
                ((WeathermanOverlayView) target).setLayoutPosition((LayoutPosition) payload);
                return;

            default: {
                v.removeOnLayoutChangeListener(this);
                TimeLineRecorderView view = (TimeLineRecorderView) target;
                view.setTimeLineMode((TimeLineMode) payload);
                return;
            }
        }
    }
}

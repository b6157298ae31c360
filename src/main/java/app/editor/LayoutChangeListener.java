/*
 * A layout change listener whose action code picks both the type of its target and what runs once
 * the watched view has been laid out. Case 0 reloads a SoundWaveView2 waveform, case 1 redraws a
 * SoundWaveView, case 4 gives the photo editor's effect view a ScreenViewport of that view's
 * laid-out size, and case 6 copies a VideoDurationTimeline's width into pointerX and notifies its
 * requested duration. Cases 2, 5 and the default read sizes from fragment bindings. Cases other
 * than 3 unregister the listener before anything else, so they react to a single layout pass.
 */
package app.editor;

import android.util.Size;
import android.view.View;

import app.editor5.PhotoEditorFragment;
import app.editor6.EditorV1ViewModel;
import app.editor6.VideoEditorFragment;
import app.timeline.EditorSession;
import app.timeline.TimelineEditorFragment;
import app.captions4.CaptionsProcessor;
import app.captions4.ObjectEffectEditorFragment;
import app.di2.ApkHelper;
import app.viewport.ScreenViewport;

import com.fenriro.sdk.cameraui.ui.widget.VideoDurationTimeline;
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;
import com.fenriro.sdk.veui.ui.widget.music.SoundWaveView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    /**
     * Its runtime type must match the action code, since each case casts it; a mismatch throws
     * ClassCastException, after the listener has already been removed.
     */
    public final Object target;
    public final int action;

    public LayoutChangeListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.action) {
            case 0:
                // Removing the listener first keeps later relayouts, including any that the work
                // below triggers, from running this case again.
                view.removeOnLayoutChangeListener(this);
                SoundWaveView2.reloadWaveform((SoundWaveView2) this.target);
                return;
            case 1:
                view.removeOnLayoutChangeListener(this);
                SoundWaveView.redraw((SoundWaveView) this.target);
                return;
            case 2:
                view.removeOnLayoutChangeListener(this);
                TimelineEditorFragment timelineEditorFragment = (TimelineEditorFragment) this.target;
                EditorSession selectedViewModel = timelineEditorFragment.getViewModel();
                int width = timelineEditorFragment.getBinding9().timeline.getWidth();
                int height = timelineEditorFragment.getBinding9().timeline.getHeight();
                new Size(width, height);
                return;
            case 3:
                throw null;
            case 4:
                view.removeOnLayoutChangeListener(this);
                PhotoEditorFragment photoEditorFragment = (PhotoEditorFragment) this.target;
                int width2 = photoEditorFragment.binding.effectView.getWidth();
                int height2 = photoEditorFragment.binding.effectView.getHeight();
                // The viewport is built from the effect view's current width and height, which are
                // only meaningful after this layout has happened.
                photoEditorFragment.binding.effectView.setScreenViewport(new ScreenViewport(width2, height2));
                return;
            case 5:
                view.removeOnLayoutChangeListener(this);
                VideoEditorFragment videoEditorFragment = (VideoEditorFragment) this.target;
                EditorV1ViewModel viewModel = videoEditorFragment.getViewModel();
                int width3 = ((EditorOverlayView) videoEditorFragment.binding.firstView).getBinding().board.getWidth();
                int height3 = ((EditorOverlayView) videoEditorFragment.binding.firstView).getBinding().board.getHeight();
                new Size(width3, height3);
                return;
            case 6:
                view.removeOnLayoutChangeListener(this);
                VideoDurationTimeline videoDurationTimeline = (VideoDurationTimeline) this.target;
                // The laid-out width is stored in pointerX before notifyRequestedDuration() runs.
                videoDurationTimeline.pointerX = videoDurationTimeline.getWidth();
                videoDurationTimeline.notifyRequestedDuration();
                return;
            default:
                view.removeOnLayoutChangeListener(this);
                ObjectEffectEditorFragment objectEffectEditorFragment = (ObjectEffectEditorFragment) this.target;
                ApkHelper apkHelper = ObjectEffectEditorFragment.APK_HELPER;
                CaptionsProcessor selectedViewModel2 = objectEffectEditorFragment.getViewModel();
                int width4 = objectEffectEditorFragment.getBinding32().timelineEffectEditorVideoTimelineView.getWidth();
                int height4 = objectEffectEditorFragment.getBinding32().timelineEffectEditorVideoTimelineView.getHeight();
                new Size(width4, height4);
                return;
        }
    }
}

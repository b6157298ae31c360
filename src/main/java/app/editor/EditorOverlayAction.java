/*
 * Dispatches on $r8$classId to one of eleven actions on an editor overlay view, and the caller
 * must read the Object result according to the id it passed. Cases 0 to 5 and the default change
 * overlay state through v, n and setTimelineEnabled and return Unit. Case 6 closes the filters and
 * enables the intensity controls only when the selected filter has a non-empty uri, putting the
 * seek bar at its maximum either way. Cases 7 and 8 return mutable sets of the actions view and
 * controls panel. Case 9 returns an ordered list of the action buttons plus the controls panel and
 * trailing action view.
 */
package app.editor;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;
import com.fenriro.sdk.core.effects.CheckableArEffect;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.veui.ui.widget.EditorActionsView;
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;

import app.ui.binding2.VideoEditorBinding;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class EditorOverlayAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ EditorOverlayView overlay;

    public /* synthetic */ EditorOverlayAction(EditorOverlayView editorOverlayView, int i) {
        this.$r8$classId = i;
        this.overlay = editorOverlayView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        EditorOverlayView editorOverlayView = this.overlay;
        switch (i) {
            case 0:
                // Visibility 0 is View.VISIBLE; unlike the other cases, this one reads no
                // EditorOverlayView.M.
                editorOverlayView.getBinding().overlayPanel.setVisibility(0);
                editorOverlayView.v(false);
                editorOverlayView.setTimelineEnabled(false);
                editorOverlayView.n(false);
                return Unit.INSTANCE;
            case 1:
                int i2 = EditorOverlayView.M;
                // Cases 1, 2, 4 and the default make the same two calls, v(true) then n(false).
                editorOverlayView.v(true);
                editorOverlayView.n(false);
                return Unit.INSTANCE;
            case 2:
                int i3 = EditorOverlayView.M;
                editorOverlayView.v(true);
                editorOverlayView.n(false);
                return Unit.INSTANCE;
            case 3:
                int i4 = EditorOverlayView.M;
                editorOverlayView.n(true);
                return Unit.INSTANCE;
            case 4:
                int i5 = EditorOverlayView.M;
                editorOverlayView.v(true);
                editorOverlayView.n(false);
                return Unit.INSTANCE;
            case 5:
                int i6 = EditorOverlayView.M;
                // Only case 5 turns the timeline on, and only case 0 turns it off.
                editorOverlayView.setTimelineEnabled(true);
                editorOverlayView.n(true);
                return Unit.INSTANCE;
            case 6:
                int i7 = EditorOverlayView.M;
                editorOverlayView.showFilters(false);
                VideoEditorBinding videoEditorBinding = editorOverlayView.getBinding();
                CheckableArEffect selectedEffect = editorOverlayView.filtersAdapter.getSelectedEffect();
                ArEffect arEffect;
                String uri;
                // A missing selection and a selection without an ArEffect both leave uri null,
                // which the check below treats like an empty string.
                if (selectedEffect != null && (arEffect = selectedEffect.getArEffect()) != null) {
                    uri = arEffect.getUri();
                } else {
                    uri = null;
                }
                // Intensity controls are only usable when the selected effect has a uri
                if (uri != null && uri.length() != 0) {
                    videoEditorBinding.intensityControl.setEnabled(true);
                    AppCompatSeekBar seekBar = videoEditorBinding.intensitySeekBar;
                    seekBar.setEnabled(true);
                    // The slider moves to its top value each time a filter with a uri is chosen.
                    seekBar.setProgress(seekBar.getMax());
                } else {
                    ProgressBar progressBar = videoEditorBinding.intensitySeekBar;
                    // Progress is set before the controls are disabled, so the disabled slider
                    // still shows the maximum.
                    progressBar.setProgress(progressBar.getMax());
                    videoEditorBinding.intensityControl.setEnabled(false);
                    videoEditorBinding.intensitySeekBar.setEnabled(false);
                }
                return Unit.INSTANCE;
            case 7:
                VideoEditorBinding videoEditorBinding2 = editorOverlayView.getBinding();
                // Kotlin's mutableSetOf keeps insertion order, so cases 7 and 8 hold the same two
                // views but iterate them in opposite order.
                return SetsKt.mutableSetOf(new View[]{videoEditorBinding2.actions, videoEditorBinding2.controlsPanel});
            case 8:
                VideoEditorBinding videoEditorBinding3 = editorOverlayView.getBinding();
                return SetsKt.mutableSetOf(new View[]{videoEditorBinding3.controlsPanel, videoEditorBinding3.actions});
            case 9:
                VideoEditorBinding videoEditorBinding4 = editorOverlayView.getBinding();
                TitledImageView effectsAction = videoEditorBinding4.actions.getBinding().effectsAction;
                TitledImageView textAction = videoEditorBinding4.actions.getBinding().textAction;
                EditorActionsView editorActionsView = videoEditorBinding4.actions;
                // Thirteen views in fixed order: nine action buttons, then the controls panel and
                // trailing action view, then the mask and done buttons.
                return CollectionsKt.listOf(new View[]{effectsAction, textAction, editorActionsView.getBinding().stickersAction,
                        editorActionsView.getBinding().musicAction, editorActionsView.getBinding().voiceAction,
                        editorActionsView.getBinding().filterAction, editorActionsView.getBinding().trimAction,
                        editorActionsView.getBinding().coverAction, editorActionsView.getBinding().speedAction,
                        videoEditorBinding4.controlsPanel, videoEditorBinding4.trailingActionView,
                        editorActionsView.getBinding().maskAction, editorActionsView.getBinding().doneAction});
            default:
                int i8 = EditorOverlayView.M;
                editorOverlayView.v(true);
                editorOverlayView.n(false);
                return Unit.INSTANCE;
        }
    }
}

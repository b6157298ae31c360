/*
 * Runs one of seven fixed UI updates on a video editor's binding and overlay, chosen by the
 * $r8$classId given at construction, and returns Unit so it can serve as a no-argument Kotlin
 * callback. Cases 0, 1 and 4 hide the footer or toolbar and end with n(true). Cases 2 and 5 show
 * them again and end with v(false), setTimelineEnabled(false) and n(false). Case 3 and the default
 * only relayout and redraw the container before n(true).
 */
package app.editor;

import android.view.View;

import app.editor3.EffectAdapter;
import app.ui.binding2.VideoEditorBinding;

import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class EditorBindingAction implements Function0 {
    public final /* synthetic */ VideoEditorBinding $binding;
    /**
     * Fixed at construction; any value other than 0 to 5 runs the default branch of invoke.
     */
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ EditorOverlayView overlay;

    public /* synthetic */ EditorBindingAction(int i, EditorOverlayView editorOverlayView, VideoEditorBinding videoEditorBinding) {
        this.$r8$classId = i;
        this.$binding = videoEditorBinding;
        this.overlay = editorOverlayView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        VideoEditorBinding videoEditorBinding = this.$binding;
        EditorOverlayView editorOverlayView = this.overlay;
        switch (i) {
            case 0:
                int i2 = EditorOverlayView.M;
                // Visibility 4 is View.INVISIBLE, so the footer stops drawing but keeps its space
                // in the layout.
                videoEditorBinding.footer.setVisibility(4);
                editorOverlayView.setTimelineEnabled(true);
                editorOverlayView.n(true);
                return unit;
            case 1:
                int i3 = EditorOverlayView.M;
                videoEditorBinding.toolbar.setVisibility(4);
                View view = videoEditorBinding.container;
                // requestLayout makes the container measure again without the toolbar, and
                // invalidate then schedules the redraw.
                view.requestLayout();
                view.invalidate();
                editorOverlayView.n(true);
                return unit;
            case 2:
                int i4 = EditorOverlayView.M;
                // Visibility 0 is View.VISIBLE, which undoes the hiding done in cases 1 and 4.
                videoEditorBinding.toolbar.setVisibility(0);
                editorOverlayView.v(false);
                editorOverlayView.setTimelineEnabled(false);
                editorOverlayView.n(false);
                return unit;
            case 3:
                int i5 = EditorOverlayView.M;
                videoEditorBinding.container.requestLayout();
                videoEditorBinding.container.invalidate();
                editorOverlayView.n(true);
                return unit;
            case 4:
                int i6 = EditorOverlayView.M;
                videoEditorBinding.toolbar.setVisibility(4);
                editorOverlayView.setTimelineEnabled(true);
                editorOverlayView.n(true);
                return unit;
            case 5:
                int i7 = EditorOverlayView.M;
                videoEditorBinding.footer.setVisibility(0);
                EffectAdapter effectAdapter = editorOverlayView.effectsAdapter;
                // An empty list is submitted first and the adapter is refreshed after it, so no
                // effects are listed once the footer shows again.
                effectAdapter.submitEffects(CollectionsKt.emptyList());
                effectAdapter.refresh();
                editorOverlayView.v(false);
                editorOverlayView.setTimelineEnabled(false);
                editorOverlayView.n(false);
                return unit;
            default:
                // Identical to case 3.
                int i8 = EditorOverlayView.M;
                videoEditorBinding.container.requestLayout();
                videoEditorBinding.container.invalidate();
                editorOverlayView.n(true);
                return unit;
        }
    }
}

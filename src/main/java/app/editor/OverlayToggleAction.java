/*
 * A kotlin Function0 that toggles EditorOverlayView state, with the action code choosing the step.
 * Actions 0 and 1 pass the flag and the view to the static methods c and b and return their
 * results. Action 2 enables the controls only when visible is true, and any other action disables
 * them only when visible is false; both return Unit.INSTANCE.
 */
package app.editor;

import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverlayToggleAction implements Function0 {
    public final EditorOverlayView overlayView;
    public final boolean visible;
    public final int action;

    public OverlayToggleAction(boolean z, EditorOverlayView editorOverlayView, int i) {
        this.action = i;
        this.visible = z;
        this.overlayView = editorOverlayView;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return EditorOverlayView.c(this.visible, this.overlayView);
            case 1:
                return EditorOverlayView.b(this.visible, this.overlayView);
            case 2:
                EditorOverlayView editorOverlayView = this.overlayView;
                int i = EditorOverlayView.M;
                // When the flag does not match the direction of the action, the call changes
                // nothing.
                if (this.visible) {
                    editorOverlayView.setControlsEnabled(true);
                }
                return Unit.INSTANCE;
            default:
                EditorOverlayView editorOverlayView2 = this.overlayView;
                int i2 = EditorOverlayView.M;
                if (!this.visible) {
                    editorOverlayView2.setControlsEnabled(false);
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * A kotlin Function0 that shows or hides a view together with its EditorOverlayView. Action 0
 * makes the view visible, then calls v(false) and n(false). Any other action makes it invisible
 * and calls n(true).
 */
package app.editor;

import android.view.View;

import com.fenriro.sdk.veui.ui.widget.EditorOverlayView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverlayVisibilityAction implements Function0 {
    public final int action;
    public final View view;
    public final EditorOverlayView overlayView;

    public OverlayVisibilityAction(View view, EditorOverlayView editorOverlayView, int i) {
        this.action = i;
        this.view = view;
        this.overlayView = editorOverlayView;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                int i = EditorOverlayView.M;
                // 0 is View.VISIBLE.
                this.view.setVisibility(0);
                this.overlayView.v(false);
                this.overlayView.n(false);
                return Unit.INSTANCE;
            default:
                int i2 = EditorOverlayView.M;
                // 4 is View.INVISIBLE, so the view stays hidden but keeps its layout space.
                this.view.setVisibility(4);
                this.overlayView.n(true);
                return Unit.INSTANCE;
        }
    }
}

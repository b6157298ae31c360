/*
 * A kotlin Function0 that changes the visibility of the board view's delete image, with the action
 * code choosing the direction and the visible flag acting as a guard. Action 0 brings the image to
 * the front and shows it, but only when visible is true. Any other action hides it, but only when
 * visible is false, so a mismatched flag makes the call do nothing.
 */
package app.editor;

import android.view.View;

import com.fenriro.sdk.veui.ui.widget.BoardView;

import app.ui.binding2.ImageOnlyBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BoardVisibilityAction implements Function0 {
    public final BoardView boardView;
    public final boolean visible;
    public final int action;

    public BoardVisibilityAction(boolean visible, BoardView boardView, int action) {
        this.action = action;
        this.visible = visible;
        this.boardView = boardView;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                ImageOnlyBinding imageOnlyBinding = this.boardView.getDeleteImageBinding();
                if (this.visible) {
                    imageOnlyBinding.image.bringToFront();
                    imageOnlyBinding.image.setVisibility(View.VISIBLE);
                }
                return Unit.INSTANCE;
            default:
                if (!this.visible) {
                    // INVISIBLE: the image keeps its layout space.
                    this.boardView.getDeleteImageBinding().image.setVisibility(View.INVISIBLE);
                }
                return Unit.INSTANCE;
        }
    }
}

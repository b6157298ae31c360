/*
 * Zero-argument action that shows one layout while hiding a second layout and the player footer,
 * then returns Unit.
 */
package prirenix;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding2.PlayerScreenBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VisibilityAction implements Function0 {
    /**
     * Mode 0 and every other value run the same steps, so the mode does not change what invoke
     * does.
     */
    public final int mode;
    public final ConstraintLayout layout;
    public final ConstraintLayout otherLayout;
    public final PlayerScreenBinding holder;

    public VisibilityAction(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
            PlayerScreenBinding playerScreenBinding, int mode) {
        this.mode = mode;
        this.layout = constraintLayout;
        this.otherLayout = constraintLayout2;
        this.holder = playerScreenBinding;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                layout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space of the hidden layout and footer, so
                // the views around them stay where they were.
                otherLayout.setVisibility(View.INVISIBLE);
                ((RelativeLayout) holder.footer.rootView).setVisibility(View.INVISIBLE);
                break;
            default:
                layout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.INVISIBLE);
                ((RelativeLayout) holder.footer.rootView).setVisibility(View.INVISIBLE);
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument action that, by mode, switches the player screen between showing a given layout
 * and showing the footer, and returns Unit.
 */
package prirenix;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding2.PlayerScreenBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LayoutAction implements Function0 {
    /**
     * Modes 0, 1 and 4 show the layout and hide the footer; 3 does the reverse; 2 and any other
     * value remove the layout.
     */
    public final int mode;
    public final ConstraintLayout layout;
    public final PlayerScreenBinding holder;

    public LayoutAction(ConstraintLayout constraintLayout, PlayerScreenBinding playerScreenBinding, int mode) {
        this.mode = mode;
        this.layout = constraintLayout;
        this.holder = playerScreenBinding;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // INVISIBLE keeps the footer's space in the layout, so showing the panel does not
                // move the views around it.
                layout.setVisibility(View.VISIBLE);
                ((RelativeLayout) holder.footer.rootView).setVisibility(View.INVISIBLE);
                break;
            case 1:
                layout.setVisibility(View.VISIBLE);
                ((RelativeLayout) holder.footer.rootView).setVisibility(View.INVISIBLE);
                break;
            case 2:
                // GONE frees the layout's space, so the surface is asked to lay out again and
                // redraw to fill it.
                layout.setVisibility(View.GONE);
                holder.surface.requestLayout();
                holder.surface.invalidate();
                break;
            case 3:
                layout.setVisibility(View.INVISIBLE);
                ((RelativeLayout) holder.footer.rootView).setVisibility(View.VISIBLE);
                break;
            case 4:
                layout.setVisibility(View.VISIBLE);
                ((RelativeLayout) holder.footer.rootView).setVisibility(View.INVISIBLE);
                break;
            default:
                layout.setVisibility(View.GONE);
                holder.surface.requestLayout();
                holder.surface.invalidate();
                break;
        }
        return Unit.INSTANCE;
    }
}

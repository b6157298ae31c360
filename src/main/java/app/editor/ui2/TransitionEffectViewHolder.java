/*
 * Row holder for ActionButtonAdapter built on an OverlayBinding, whose root layout becomes the
 * item view. It keeps the adapter and the binding as fields.
 */
package app.editor.ui2;

import app.layout.OverlayBinding;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TransitionEffectViewHolder extends ViewHolder {
    public final ActionButtonAdapter adapter;
    public final OverlayBinding binding;

    public TransitionEffectViewHolder(ActionButtonAdapter actionButtonAdapter, OverlayBinding overlayBinding) {
        super(overlayBinding.rootLayout);
        this.adapter = actionButtonAdapter;
        this.binding = overlayBinding;
    }
}

/*
 * RecyclerView holder whose item view is the binding's root, cast to ConstraintLayout; the binding
 * is kept for later binds.
 */
package editor2;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.layout.ProgressPanelBinding;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ConstraintViewHolder extends ViewHolder {
    public final ProgressPanelBinding binding;

    public ConstraintViewHolder(ProgressPanelBinding item) {
        super((ConstraintLayout) item.root);
        this.binding = item;
    }
}

/*
 * Row holder for EffectListAdapter. The binding's root layout is the item view, and the adapter
 * kept here supplies the tints and the click target during binding.
 */
package app.editor.ui2;

import app.layout.OverlayBinding;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class EffectViewHolder extends ViewHolder {
    public final EffectListAdapter adapter;
    public final OverlayBinding binding;

    public EffectViewHolder(EffectListAdapter effectListAdapter, OverlayBinding overlayBinding) {
        super(overlayBinding.rootLayout);
        this.adapter = effectListAdapter;
        this.binding = overlayBinding;
    }
}

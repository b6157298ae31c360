/*
 * Row holder for ActionEffectTypeAdapter that keeps the binding and the creating adapter. The
 * binding's root ConstraintLayout becomes the item view given to RecyclerView.
 */
package app.editor.ui2;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding.EffectItemBinding;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ActionEffectTypeViewHolder extends ViewHolder {
    public final ActionEffectTypeAdapter adapter;
    public final EffectItemBinding binding;

    public ActionEffectTypeViewHolder(ActionEffectTypeAdapter actionEffectTypeAdapter, EffectItemBinding effectItemBinding) {
        super((ConstraintLayout) effectItemBinding.rootView);
        this.adapter = actionEffectTypeAdapter;
        this.binding = effectItemBinding;
    }
}

/*
 * Row holder for EffectsAdapter. It sets up the effect image's stroke drawable once at
 * construction and refreshes the checked state on every bind. The constructor reads the adapter's
 * selectedId as a drawable resource id. bind then toggles the label's activated state and the
 * stroke, and installs a click listener carrying the item and the adapter.
 */
package app.editor.ui2;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor.MultiActionClickListener;
import app.mirefen.ActionUiItem;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding.EffectItemBinding;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;

public final class EffectItemViewHolder extends ViewHolder {
    public final EffectsAdapter adapter;
    public final EffectItemBinding binding;

    public EffectItemViewHolder(EffectsAdapter effectsAdapter, EffectItemBinding effectItemBinding) {
        super((ConstraintLayout) effectItemBinding.rootView);
        this.adapter = effectsAdapter;
        this.binding = effectItemBinding;
        Number number = effectsAdapter.selectedId;
        // With no selectedId, the image keeps whatever stroke drawable it already has.
        if (number != null) {
            int intValue = number.intValue();
            RoundedImageView roundedImageView = (RoundedImageView) effectItemBinding.effectActionImage;
            Context context = ((ConstraintLayout) effectItemBinding.rootView).getContext();
            roundedImageView.setStrokeDrawable(context.getDrawable(intValue));
        }
    }

    public final void bind(ActionUiItem actionUiItem) {
        // The checked flag drives both the label's activated state and whether the stroke is
        // drawn, so a checked row is marked in both places. A new MultiActionClickListener of kind
        // 6 replaces any earlier one on each bind.
        boolean checked = actionUiItem.checked;
        EffectItemBinding effectItemBinding = this.binding;
        ((TextView) effectItemBinding.effectActionText).setActivated(checked);
        ((RoundedImageView) effectItemBinding.effectActionImage).setStrokeEnabled(checked);
        ((ConstraintLayout) effectItemBinding.rootView).setOnClickListener(new MultiActionClickListener(6, actionUiItem, this.adapter));
    }
}

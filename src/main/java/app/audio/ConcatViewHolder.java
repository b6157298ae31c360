/*
 * ViewHolder whose item view is the binding's firstView, cast to RecyclerView.
 */
package app.audio;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.TwoViewBinding;

public final class ConcatViewHolder extends AbstractTrackViewHolder {
    public final TwoViewBinding binding;

    public ConcatViewHolder(TwoViewBinding binding) {
        super((RecyclerView) binding.firstView);
        this.binding = binding;
    }
}

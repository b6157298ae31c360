/*
 * Holds one row's binding and the ConcatRecyclerAdapter that created it. The adapter reads
 * owner.savedState through this holder. firstView becomes the item view.
 */
package app.audio;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.TwoViewBinding;

public final class ConcatViewHolder2 extends AbstractTrackViewHolder {
    public final TwoViewBinding binding;
    public final ConcatRecyclerAdapter owner;

    public ConcatViewHolder2(ConcatRecyclerAdapter owner, TwoViewBinding binding) {
        super((RecyclerView) binding.firstView);
        this.owner = owner;
        this.binding = binding;
    }
}

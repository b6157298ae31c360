/*
 * Holds one photo row: its TwoViewBinding, whose first view, a ConstraintLayout, is the item view,
 * and the adapter read during binding.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.layout.TwoViewBinding;

public final class PhotoViewHolder extends ViewHolder {
    public final TwoViewBinding binding;
    public final GalleryAdapter adapter;

    public PhotoViewHolder(GalleryAdapter adapter, TwoViewBinding binding) {
        super((ConstraintLayout) binding.firstView);
        this.adapter = adapter;
        this.binding = binding;
    }
}

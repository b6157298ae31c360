/*
 * Row holder that keeps the row's view binding and the adapter that created it; the binding's root
 * layout becomes the item view.
 */
package app.gallery.album;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.HeaderBinding;

public final class AlbumViewHolder extends ViewHolder {

    public final HeaderBinding binding;

    public final AlbumAdapter adapter;

    public AlbumViewHolder(AlbumAdapter adapter, HeaderBinding binding) {
        super((ConstraintLayout) binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}

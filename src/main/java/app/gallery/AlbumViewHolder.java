/*
 * Holds one album row: its HeaderBinding, whose root LinearLayout becomes the item view, and the
 * owning adapter, which binding reads the Glide holder from.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.widget.LinearLayout;

import app.ui.binding.HeaderBinding;

public final class AlbumViewHolder extends ViewHolder {
    public final HeaderBinding binding;
    public final AlbumAdapter adapter;

    public AlbumViewHolder(AlbumAdapter adapter, HeaderBinding binding) {
        super((LinearLayout) binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}

package app.gallery;

import app.tasks.l2_2;

import android.widget.LinearLayout;

import app.ui.binding.HeaderBinding;

/**
 * Holds one album row's binding together with the adapter that created it.
 */
public final class AlbumViewHolder extends l2_2 {
    public final HeaderBinding binding;
    public final AlbumAdapter adapter;

    public AlbumViewHolder(AlbumAdapter adapter, HeaderBinding binding) {
        super((LinearLayout) binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}

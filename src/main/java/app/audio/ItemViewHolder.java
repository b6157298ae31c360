/*
 * ViewHolder whose item view is the IconTextBinding's layout. It keeps that binding and the
 * LibraryAdapter passed in.
 */
package app.audio;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding4.IconTextBinding;

public final class ItemViewHolder extends ViewHolder {
    public final LibraryAdapter adapter;
    public final IconTextBinding binding;

    public ItemViewHolder(LibraryAdapter libraryAdapter, IconTextBinding binding) {
        super(binding.layout);
        this.adapter = libraryAdapter;
        this.binding = binding;
    }
}

/*
 * RecyclerView view holder whose item view is the IconTextBinding's layout, keeping both the
 * binding and its MusicPlaylistAdapter so a bound row can reach either.
 */
package app.audio;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding4.IconTextBinding;

public final class ItemViewHolder2 extends ViewHolder {
    public final MusicPlaylistAdapter adapter;
    public final IconTextBinding binding;

    public ItemViewHolder2(MusicPlaylistAdapter adapter, IconTextBinding iconTextBinding) {
        super(iconTextBinding.layout);
        this.adapter = adapter;
        this.binding = iconTextBinding;
    }
}

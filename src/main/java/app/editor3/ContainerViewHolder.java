/*
 * Holds an effect item's view binding and the EditorItemAdapter that created it; the binding's
 * root must be a RelativeLayout, which becomes the holder's item view.
 */
package app.editor3;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.widget.RelativeLayout;

import app.ui.binding.EffectItemBinding;

public final class ContainerViewHolder extends ViewHolder {
    public final EffectItemBinding binding;
    public final EditorItemAdapter owner;

    public ContainerViewHolder(EditorItemAdapter editorItemAdapter, EffectItemBinding effectItemBinding) {
        super((RelativeLayout) effectItemBinding.rootView);
        this.owner = editorItemAdapter;
        this.binding = effectItemBinding;
    }
}

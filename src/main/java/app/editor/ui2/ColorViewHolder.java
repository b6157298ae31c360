/*
 * Row holder for MultiTypeAdapter. Its item view is the CheckableColorView held as the binding's
 * first view, and it keeps both the adapter and the binding as fields.
 */
package app.editor.ui2;

import app.layout.TwoViewBinding;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.fenriro.sdk.veui.ui.widget.CheckableColorView;

import app.audio.MultiTypeAdapter;

public final class ColorViewHolder extends ViewHolder {
    public final MultiTypeAdapter adapter;
    public final TwoViewBinding binding;

    public ColorViewHolder(MultiTypeAdapter multiTypeAdapter, TwoViewBinding twoViewBinding) {
        super((CheckableColorView) twoViewBinding.firstView);
        this.adapter = multiTypeAdapter;
        this.binding = twoViewBinding;
    }
}

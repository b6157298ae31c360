package editor2;

import prirenix.AutoCutAdapter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.ui.binding.SingleViewBinding;

public final class ListViewHolder extends ViewHolder {
    public final AutoCutAdapter binding;
    public final RecyclerView recyclerView;

    /** The category row's parent adapter (held as binding), as the row's bind reads it. */
    public final AutoCutAdapter getAdapter() {
        return binding;
    }

    /**
     * The binding's root view must be a RecyclerView, or the cast throws ClassCastException.
     */
    public ListViewHolder(AutoCutAdapter binding, SingleViewBinding view) {
        super((RecyclerView) view.rootView);
        this.binding = binding;
        this.recyclerView = (RecyclerView) view.rootView;
    }
}

package app.tasks;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView's ListAdapter under its shrunk name, as five adapters extend it: the adapter's calls
 * are handed on to the shrunk members that they override (c item count, d item id, e view type,
 * m and n bind, o create), and x and v are getItem and setHasStableIds.
 */
public abstract class a1_2 extends ItemListAdapter {
    public a1_2(DiffUtil.ItemCallback<Object> diffCallback) {
        super(diffCallback);
    }

    public int c() {
        return super.getItemCount();
    }

    @Override
    public final int getItemCount() {
        return c();
    }

    public long d(int position) {
        return super.getItemId(position);
    }

    @Override
    public final long getItemId(int position) {
        return d(position);
    }

    public int e(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemViewType(int position) {
        return e(position);
    }

    public abstract void m(RecyclerView.ViewHolder holder, int position);

    public void n(RecyclerView.ViewHolder holder, int position, List payloads) {
        m(holder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        m(holder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        n(holder, position, payloads);
    }

    public abstract RecyclerView.ViewHolder o(ViewGroup parent, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return o(parent, viewType);
    }

    public final Object x(int position) {
        return getItem(position);
    }

    public final void v(boolean hasStableIds) {
        setHasStableIds(hasStableIds);
    }
}

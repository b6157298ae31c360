package app.audio;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager.SavedState;
import app.crypto.legacy.ErrorReporter;
import app.layout.TwoViewBinding;
import unnamed.AssetPathUtils;

/**
 * Wraps innerAdapter in one horizontal row. getItemCount() always returns 1, and
 * getItemViewType() always returns viewType.
 */
public final class ConcatRecyclerAdapter extends RecyclerView.Adapter {
    public final MusicPlaylistAdapter innerAdapter;
    public final LinearLayoutManager layoutManager;
    public SavedState savedState;
    public final int viewType;

    public ConcatRecyclerAdapter(Context context, MusicPlaylistAdapter innerAdapter, int viewType) {
        innerAdapter.getClass();
        this.innerAdapter = innerAdapter;
        this.viewType = viewType;
        // Orientation 0 is horizontal and not reversed. Every RecyclerView created in
        // onCreateViewHolder() gets its own LinearLayoutManager with these settings, since a
        // LayoutManager can belong to only one RecyclerView at a time.
        this.layoutManager = new LinearLayoutManager(context, 0, false);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        ConcatViewHolder2 holder = (ConcatViewHolder2) viewHolder;
        MusicPlaylistAdapter innerAdapter = this.innerAdapter;
        innerAdapter.getClass();
        TwoViewBinding twoViewBinding = holder.binding;
        ((RecyclerView) twoViewBinding.secondView).setAdapter(innerAdapter);
        // savedState is null until onViewRecycled() has run once, so the first bind restores nothing.
        // secondView is the same RecyclerView as firstView, so the restore goes to this holder's
        // layoutManager.
        SavedState state = holder.owner.savedState;
        if (state != null) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) twoViewBinding.secondView).getLayoutManager();
            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(state);
            }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView rootView = (RecyclerView) AssetPathUtils.inflate(parent, R.layout.item_concat_recycler, parent, false);
        // A missing root is reported and null is returned instead of a holder.
        if (rootView == null) {
            ErrorReporter.reportMissing("rootView");
            return null;
        }
        TwoViewBinding twoViewBinding = new TwoViewBinding(rootView, rootView);
        int dimensionPixelSize = parent.getResources().getDimensionPixelSize(R.dimen.zalvaza_playlist_side_margin);
        // Mode 1 gives the full side margin to the left of the first item and the right of the
        // last item.
        SpacingItemDecoration2 decoration = new SpacingItemDecoration2(dimensionPixelSize, 1);
        rootView.setLayoutManager(new LinearLayoutManager(parent.getContext(), 0, false));
        rootView.addItemDecoration(decoration);
        return new ConcatViewHolder2(this, twoViewBinding);
    }

    @Override
    public final void onViewRecycled(ViewHolder viewHolder) {
        ((ConcatViewHolder2) viewHolder).getClass();
        // The state is captured from the holder's layoutManager so the next bind can feed it back
        // through onRestoreInstanceState.
        RecyclerView recyclerView = (RecyclerView) ((ConcatViewHolder2) viewHolder).binding.secondView;
        this.savedState = (SavedState) recyclerView.getLayoutManager().onSaveInstanceState();
    }
}

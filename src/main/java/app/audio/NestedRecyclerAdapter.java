/*
 * Shows exactly one row: a RecyclerView in a two-column grid whose adapter is the
 * MusicCategoryAdapter. The whole category grid therefore fills a single position of the outer
 * list. onCreateViewHolder sets up the grid and its spacing, and onBindViewHolder only attaches
 * the inner adapter.
 */
package app.audio;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;

import app.crypto.legacy.ErrorReporter;
import app.layout.TwoViewBinding;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import unnamed.AssetPathUtils;

public final class NestedRecyclerAdapter extends RecyclerView.Adapter {
    public final MusicCategoryAdapter categoryAdapter;

    public NestedRecyclerAdapter(MusicCategoryAdapter musicCategoryAdapter) {
        super();
        // getClass() is a null check, so categoryAdapter is never null.
        musicCategoryAdapter.getClass();
        this.categoryAdapter = musicCategoryAdapter;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        MusicCategoryAdapter musicCategoryAdapter = this.categoryAdapter;
        musicCategoryAdapter.getClass();
        ((RecyclerView) ((ConcatViewHolder) viewHolder).binding.secondView).setAdapter(musicCategoryAdapter);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // One constant view type, since every position shows the same kind of row.
        return 101;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = AssetPathUtils.inflate(viewGroup, R.layout.item_concat_recycler, viewGroup, false);
        // The root itself has to be the RecyclerView, because it is cast directly.
        if (view != null) {
            RecyclerView recyclerView = (RecyclerView) view;
            TwoViewBinding binding = new TwoViewBinding(recyclerView, recyclerView);
            // Outer and inner margins are read as dimension resources and converted to whole
            // pixels.
            SpacingItemDecoration decoration = new SpacingItemDecoration(viewGroup.getResources().getDimensionPixelSize(R.dimen.zalvaza_category_outer_margin), viewGroup.getResources().getDimensionPixelSize(R.dimen.zalvaza_category_inner_margin));
            // The layout manager and decoration are set once when the holder is created.
            // addItemDecoration adds another decoration on every call, so doing this on each bind
            // would stack the spacing.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
            recyclerView.addItemDecoration(decoration);
            return new ConcatViewHolder(binding);
        }
        ErrorReporter.fail("rootView");
        return null;
    }
}

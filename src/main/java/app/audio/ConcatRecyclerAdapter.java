package app.audio;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;

import app.tasks.j1_2;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.tasks.t1_2;
import app.tasks.w0_2;
import app.crypto.legacy.ErrorReporter;
import app.layout.TwoViewBinding;
import unnamed.AssetPathUtils;

/**
 * Wraps innerAdapter in one horizontal row. c() always returns 1, and e() always returns viewType.
 */
public final class ConcatRecyclerAdapter extends j1_2 {
    public final MusicPlaylistAdapter innerAdapter;
    public final LinearLayoutManager layoutManager;
    public w0_2 savedState;
    public final int viewType;

    public ConcatRecyclerAdapter(Context context, MusicPlaylistAdapter innerAdapter, int i) {
        innerAdapter.getClass();
        this.innerAdapter = innerAdapter;
        this.viewType = i;
        // Orientation 0 is horizontal and not reversed. This single LinearLayoutManager is given
        // to every RecyclerView created in o(), and a LayoutManager can belong to only one
        // RecyclerView at a time.
        this.layoutManager = new LinearLayoutManager(context, 0, false);
    }

    @Override
    public final int c() {
        return 1;
    }

    @Override
    public final int e(int i) {
        return this.viewType;
    }

    @Override
    public final void m(ViewHolder viewHolder, int i) {
        ConcatViewHolder2 holder = (ConcatViewHolder2) viewHolder;
        MusicPlaylistAdapter innerAdapter = this.innerAdapter;
        innerAdapter.getClass();
        TwoViewBinding twoViewBinding = holder.binding;
        ((RecyclerView) twoViewBinding.secondView).setAdapter(innerAdapter);
        // savedState is null until t() has run once, so the first bind restores nothing.
        // secondView is the same RecyclerView as firstView, so the restore goes to the shared
        // layoutManager.
        w0_2 state = holder.owner.savedState;
        if (state != null) {
            t1_2 layoutManager = ((RecyclerView) twoViewBinding.secondView).getLayoutManager();
            if (layoutManager != null) {
                layoutManager.j0(state);
            }
        }
    }

    @Override
    public final ViewHolder o(ViewGroup parent, int i) {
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
        rootView.setLayoutManager(this.layoutManager);
        rootView.h(decoration);
        return new ConcatViewHolder2(this, twoViewBinding);
    }

    @Override
    public final void t(ViewHolder viewHolder) {
        ((ConcatViewHolder2) viewHolder).getClass();
        // The state is captured from the shared layoutManager so the next bind can feed it back
        // through j0.
        this.savedState = (w0_2) this.layoutManager.k0();
    }
}

/*
 * Watches the gallery RecyclerView's scroll state and asks the host's view model to load the range
 * of visible positions when scrolling stops or settles.
 */
package app.gallery;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.ranges.IntRange;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final GalleryFragment host;
    public int lastScrollState;

    // Loads the visible range once scrolling becomes idle or settles.
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int index) {
        // A repeated report of the same state is ignored. lastScrollState starts at 1 (dragging),
        // so the first idle or settling report after creation triggers a load.
        if (index != this.lastScrollState) {
            this.lastScrollState = index;
            if (index == 0 || index == 2) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                layoutManager.getClass();
                // The cast requires a GridLayoutManager; any other layout manager throws
                // ClassCastException.
                LinearLayoutManager length = (GridLayoutManager)layoutManager;
                int frontIndex = length.findFirstVisibleItemPosition();
                int backIndex = length.findLastVisibleItemPosition();
                IntRange range = new IntRange(frontIndex, backIndex);

                // The positions are -1 when nothing is visible, e.g. with an empty list, and no
                // load is requested then.
                if (range.getFirst() != -1 && range.getLast() != -1) {
                    this.host.getViewModel().loadRange(range);
                }
            }
        }
    }

    public ScrollListener(GalleryFragment host) {
        this.host = host;
        this.lastScrollState = 1;
    }
}

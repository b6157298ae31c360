/*
 * Asks the gallery view model to load the rows on screen when a grid RecyclerView changes to state
 * 0 (idle) or 2 (settling). It reads the first and last visible positions from the
 * GridLayoutManager and passes them to loadRange as one range.
 */
package app.gallery4;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.ranges.IntRange;

public final class GalleryScrollListener extends RecyclerView.OnScrollListener {
    public final GalleryFragment owner;
    public int scrollState;

    public GalleryScrollListener(final GalleryFragment owner) {
        this.owner = owner;
        // Starts at 1 (dragging), so the first idle or settling report counts as a change.
        this.scrollState = 1;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
        // A repeated report of the same state is ignored, and a change to dragging only updates
        // scrollState.
        if (n != this.scrollState) {
            int n2 = 1;
            this.scrollState = n;
            if (n == 0) {
                n2 = 0;
            }
            if (n2 != 0) {
                n2 = 2;
                if (n != n2) {
                    return;
                }
            }
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            layoutManager.getClass();
            // Needs a GridLayoutManager: a missing manager throws NullPointerException at the
            // check above, and any other type throws ClassCastException.
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final IntRange intRange = new IntRange(gridLayoutManager.findFirstVisibleItemPosition(), gridLayoutManager.findLastVisibleItemPosition());
            // A position of -1 means nothing is visible, so an empty grid loads nothing.
            if (intRange.getFirst() != -1 && intRange.getLast() != -1) {
                this.owner.getGalleryViewModel().loadRange(intRange);
            }
        }
    }
}

/*
 * Sets item offsets by mode. Mode 0 lays out two columns, alternating left and right spacing by
 * adapter position and taking top and bottom margins from dimension resources. Mode 1 gives the
 * first item left spacing, the last item right spacing and every item top spacing. Any other mode
 * pads the RecyclerView itself and puts spacing on all four sides of each item.
 */
package app.audio;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;

public final class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    public final int mode;
    public final int spacing;

    // Uniform spacing: half of the given value on every side and as list padding.
    public SpacingItemDecoration2(int spacing) {
        this.mode = 2;
        this.spacing = spacing / 2;
    }

    /**
     * Unlike the one-argument form, spacing is stored as given, not halved. ConcatRecyclerAdapter
     * uses this form with mode 1.
     */
    public SpacingItemDecoration2(int spacing, int mode) {
        this.mode = mode;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int mode = this.mode;
        int i2 = this.spacing;
        rect.getClass();
        view.getClass();
        state.getClass();
        switch (mode) {
            case 0:
                super.getItemOffsets(rect, view, recyclerView, state);
                int M = recyclerView.getChildAdapterPosition(view);
                // Even positions get left spacing and odd ones right, so position 3 gets right. A
                // view with no adapter position gives -1, and since -1 % 2 is -1 in Java it also
                // gets right.
                if (M % 2 == 0) {
                    rect.left = i2;
                } else {
                    rect.right = i2;
                }
                rect.top = recyclerView.getResources().getDimensionPixelSize(R.dimen.zalvaza_playlist_grid_top_margin);
                rect.bottom = recyclerView.getResources().getDimensionPixelSize(R.dimen.zalvaza_playlist_grid_bottom_margin);
                return;
            case 1:
                super.getItemOffsets(rect, view, recyclerView, state);
                int M2 = recyclerView.getChildAdapterPosition(view);
                // The last index is getItemCount() minus one. If it is 1, b is 0, so the only item
                // takes the first branch and gets left spacing but no right.
                int b = state.getItemCount() - 1;
                // Items in the middle get neither side set and keep whatever the super call left
                // in rect.
                if (M2 == 0) {
                    rect.left = i2;
                } else if (M2 == b) {
                    rect.right = i2;
                }
                rect.top = i2;
                return;
            default:
                // Padding is applied only when the left padding differs from the spacing, so it is
                // not reset on every offset pass. With clipToPadding turned off, items stay drawn
                // while they scroll through the padded area.
                if (recyclerView.getPaddingLeft() != i2) {
                    recyclerView.setPadding(i2, i2, i2, i2);
                    recyclerView.setClipToPadding(false);
                }
                rect.top = i2;
                rect.bottom = i2;
                rect.left = i2;
                rect.right = i2;
                return;
        }
    }
}

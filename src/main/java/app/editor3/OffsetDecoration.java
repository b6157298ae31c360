/*
 * Spaces RecyclerView items by giving every item the same half offsets on each side, taken from a
 * fixed Offset.
 */
package app.editor3;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class OffsetDecoration extends RecyclerView.ItemDecoration {
    public final Offset offset;

    public OffsetDecoration(Offset offset) {
        this.offset = offset;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null) {
            throw null;
        }
        if (view == null) {
            throw null;
        }
        if (state == null) {
            throw null;
        }
        // Each side gets half the spacing, so neighbouring items add up to the full offset
        Offset offset = this.offset;
        // Integer division truncates: an odd left of 5 gives 2, so neighbours end up 4 apart.
        // Items at the list's edges keep only the half on their outer side.
        outRect.left = offset.left / 2;
        outRect.top = offset.top / 2;
        outRect.right = offset.right / 2;
        outRect.bottom = offset.bottom / 2;
    }
}

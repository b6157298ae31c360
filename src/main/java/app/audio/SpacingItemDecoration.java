/*
 * Item decoration that mirrors horizontal spacing between alternating adapter positions.
 */
package app.audio;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	public final int evenSpacing;
	public final int oddSpacing;

	public SpacingItemDecoration(final int evenSpacing, final int oddSpacing) {
		this.evenSpacing = evenSpacing;
		this.oddSpacing = oddSpacing;
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view,
							   final RecyclerView parent, final RecyclerView.State state) {
		outRect.getClass();
		view.getClass();
		state.getClass();
		super.getItemOffsets(outRect, view, parent, state);
		final int position = parent.getChildAdapterPosition(view);
		// Even positions get evenSpacing on the left and oddSpacing on the right, and odd
		// positions get the reverse. With 8 and 4, position 0 gets 8 left and 4 right, and
		// position 1 gets 4 left and 8 right. NO_POSITION, which is -1, leaves remainder -1 and
		// takes the odd branch.
		if (position % 2 == 0) {
			outRect.left = evenSpacing;
			outRect.right = oddSpacing;
		} else {
			outRect.left = oddSpacing;
			outRect.right = evenSpacing;
		}
	}
}

/*
 * Item decoration for a linear RecyclerView that spaces and separates section headers. Header rows
 * have view type 16, or 17 when alternateLayout is set and 15 when it is not. getItemOffsets gives
 * headers top spacing and the final item bottom spacing, and onDraw paints the divider drawable
 * across the list width just above each visible header. The drawable and dimensions are read once
 * at construction from the context's resources and theme. onDraw casts the layout manager to
 * NoPredictiveAnimationsLinearLayoutManager, so the decoration needs that manager.
 */
package app.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.garnerex.ui.musiclibrary.NoPredictiveAnimationsLinearLayoutManager;
import com.circliva.circliva.R;

public final class ZalvazaHeaderDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int dividerSpacing;
    public final int headerSpacing;
    public final int lastItemSpacing;
    public final boolean alternateLayout;

    public ZalvazaHeaderDecoration(Context context, boolean alternateLayout) {
        this.alternateLayout = alternateLayout;
        Drawable d = context.getResources().getDrawable(R.drawable.music_library_home_divider_drawable, context.getTheme());
        this.divider = d;
        this.headerSpacing = context.getResources().getDimensionPixelSize(R.dimen.zalvaza_headers_spacing);
        this.dividerSpacing = context.getResources().getDimensionPixelSize(R.dimen.zalvaza_headers_divider_spacing);
        this.lastItemSpacing = context.getResources().getDimensionPixelSize(R.dimen.zalvaza_main_page_last_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // With no adapter the type is -1, which matches no header type, so only the last-item rule
        // can apply.
        int type = parent.getAdapter() != null ? parent.getAdapter().getItemViewType(position) : -1;
        if (type == 16 || type == (this.alternateLayout ? 17 : 15)) {
            outRect.top = this.headerSpacing;
        }
        // This compares against the state's item count, so with 10 items only position 9 gets the
        // bottom spacing.
        if (position == state.getItemCount() - 1) {
            outRect.bottom = this.lastItemSpacing;
        }
    }

    // Draws the divider above every visible section header.
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        NoPredictiveAnimationsLinearLayoutManager lmLinear = (NoPredictiveAnimationsLinearLayoutManager) lm;
        int deFIdx = lmLinear.findFirstVisibleItemPosition();
        int lastIndex = lmLinear.findLastVisibleItemPosition();
        // When the first position is past the last there is nothing to draw, and restore balances
        // the save above.
        if (deFIdx > lastIndex) {
            canvas.restore();
            return;
        }
        // Walks deFIdx through lastIndex inclusive. The counter stops at lastIndex and the position ==
        // lastIndex check ends the loop, so a one-item range is still drawn once.
        while (true) {
            int position = deFIdx;
            if (deFIdx != lastIndex) {
                deFIdx++;
            }
            int type = parent.getAdapter() != null ? parent.getAdapter().getItemViewType(position) : -1;
            if (type == 16 || type == (this.alternateLayout ? 17 : 15)) {
                View view = lmLinear.findViewByPosition(position);
                if (view != null) {
                    // The divider starts dividerSpacing pixels above the header's top. For
                    // example, a top of 200 with spacing 24 gives bounds from 176 to 176 plus the
                    // drawable's intrinsic height.
                    int top = view.getTop() - this.dividerSpacing;
                    int bottom = this.divider.getIntrinsicHeight() + top;
                    this.divider.setBounds(0, top, parent.getWidth(), bottom);
                    this.divider.draw(canvas);
                }
            }
            if (position == lastIndex) {
                canvas.restore();
                return;
            }
        }
    }
}

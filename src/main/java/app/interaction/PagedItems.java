/*
 * Pager adapter that splits items into pages of at most pageSize color swatches, one horizontal
 * LinearLayout per page. Swatch colors come from each item's Gradient or Solid background, and the
 * selected item index decides which swatch is activated. Every swatch carries its item as a tag
 * and shares one click listener.
 */
package app.interaction;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.editor.LambdaDispatcher;
import app.editor3.ClickListener;

import com.circliva.circliva.R;
import com.fenriro.sdk.veui.ui.widget.CheckableColorView;

import java.util.List;

import kotlin.jvm.functions.Function1;

import u5.BasePagerAdapter;

public final class PagedItems extends BasePagerAdapter {

    public final List items;
    public final int pageSize;
    public Function1 pageFactory;
    public final ClickListener pageLoader;
    /**
     * An index into items across all pages, not a page number; -1 means no swatch is activated.
     */
    public int selectedPage;

    public PagedItems(int pageSize, List items) {
        super();
        items.getClass();
        this.items = items;
        this.pageSize = pageSize;
        this.pageFactory = new LambdaDispatcher(16);
        this.pageLoader = new ClickListener(this, 0);
        this.selectedPage = -1;
    }

    /** The page views' click handler (pageLoader) hands the clicked item here. */
    public final Function1 getOnItemClick() {
        return this.pageFactory;
    }

    public final void setOnItemClick(Function1 onItemClick) {
        this.pageFactory = onItemClick;
    }

    public final int getSelectedPosition() {
        return this.selectedPage;
    }

    public final void setSelectedPosition(int selectedPosition) {
        // Only updates the field, so pages already built keep their old activation until they are
        // rebuilt.
        this.selectedPage = selectedPosition;
    }

    @Override
    public final int getPageCount() {
        // pageSize must be positive. Example: 10 items with pageSize 4 give ceil(2.5) = 3 pages,
        // and an empty list gives 0.
        return (int)Math.ceil(this.items.size() / (double)this.pageSize);
    }

    /**
     * One page: a centred row of up to pageSize swatches (item_editor_text_color), each tagged with
     * its item and clicked through pageLoader; the swatch at selectedPage is shown activated.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.HORIZONTAL);
        page.setGravity(Gravity.CENTER);
        int margin = container.getResources().getDimensionPixelSize(R.dimen.editor_text_color_min_item_margin);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Example: page 2 of 10 items at pageSize 4 covers indices 8 and 9, since end is min(10,
        // 12) = 10.
        int end = Math.min(this.items.size(), (position + 1) * this.pageSize);
        for (int index = position * this.pageSize; index < end; index++) {
            Object item = this.items.get(index);
            View itemView = inflater.inflate(R.layout.item_editor_text_color, page, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each side gets the margin, so neighbouring swatches sit two margins apart, e.g. 16
            // px for an 8 px margin.
            params.setMargins(margin, margin, margin, margin);
            CheckableColorView colorView = itemView.findViewById(R.id.colorView);
            // Items of any other type still get a tag and the click listener, but no color.
            if (item instanceof InteractionOnVideoAppearanceParams) {
                Background background = ((InteractionOnVideoAppearanceParams) item).getBgType();
                if (background instanceof Gradient) {
                    Gradient gradient = (Gradient) background;
                    colorView.setColors(new int[] {
                        container.getContext().getColor(gradient.startColorResId),
                        container.getContext().getColor(gradient.endColorResId) });
                } else {
                    // Any background that is not a Gradient is cast to Solid, so another
                    // Background subclass would throw ClassCastException here.
                    colorView.setColor(container.getContext().getColor(((Solid) background).colorResId));
                }
            }
            // The swatch's own index is compared against the global index, so the activated swatch
            // may sit on any page.
            colorView.setActivated(index == this.selectedPage);
            itemView.setTag(item);
            itemView.setOnClickListener(this.pageLoader);
            page.addView(itemView, params);
        }
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt on notifyDataSetChanged, so a new selection redraws its swatches. */
    @Override
    public final int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}

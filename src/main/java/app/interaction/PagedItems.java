package app.interaction;

import app.editor.LambdaDispatcher;
import app.editor3.ClickListener;

import java.util.List;

import kotlin.jvm.functions.Function1;

import u5.BasePagerAdapter;

/**
 * Pager adapter that splits items into pages of pageSize; selectedPage starts at -1.
 */
public final class PagedItems extends BasePagerAdapter {

    public final List items;
    public final int pageSize;
    public Function1 pageFactory;
    public final ClickListener pageLoader;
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
        this.selectedPage = selectedPosition;
    }

    @Override
    public final int getPageCount() {
        // Rounds up so a partial last page counts: 7 items at 3 per page give 3 pages, and no
        // items give 0.
        return (int)Math.ceil(this.items.size() / (double)this.pageSize);
    }
}

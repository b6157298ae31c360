package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds two lists fixed at construction. Both are RecyclerViews, so only the names tell them
 * apart.
 */
public final class TwoRecyclerViewsBinding implements binding.LayoutBinding {
    public final RecyclerView primaryList;
    public final RecyclerView secondaryList;
    /** The first list (the PiP settings' actions list), whose margins PipLayoutFunction subtracts from the width. */
    public final RecyclerView firstRecyclerView;

    public TwoRecyclerViewsBinding(RecyclerView primaryList,
                                   RecyclerView secondaryList) {
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.firstRecyclerView = primaryList;
    }
}

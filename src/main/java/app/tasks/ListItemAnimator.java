package app.tasks;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * A RecyclerView item animator whose subclass animates each added item itself: onTransitionStart
 * runs when an item is added (true asks for runPendingAnimations, as animateAdd does), and
 * onTransitionEnd when that item's add animation is dispatched as finished. Removals, moves and
 * changes animate as DefaultItemAnimator does.
 */
public abstract class ListItemAnimator extends DefaultItemAnimator {

    public abstract boolean onTransitionStart(ViewHolder viewHolder);

    public abstract void onTransitionEnd(ViewHolder viewHolder);

    @Override
    public boolean animateAdd(ViewHolder holder) {
        return onTransitionStart(holder);
    }

    @Override
    public void onAddFinished(ViewHolder item) {
        onTransitionEnd(item);
    }
}

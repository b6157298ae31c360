/*
 * One Function1 type serves three observers of a TracksFragment, and kind picks the branch that
 * runs. Each branch reaches the fragment's lazily created TrackListAdapter. Kind 0 submits a new
 * item list and updates the footer flag. Kind 1 toggles a group view and passes a feed state to
 * the adapter. Any other kind pushes an integer progress into the row of the selected track. Every
 * branch returns Unit, and the argument's runtime type must match the kind.
 */
package app.audio;

import android.view.View;

import java.util.Iterator;
import java.util.List;

import app.parcel.route.TrackItem;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding4.ListGroupBinding;
import app.ui.tracks.TrackListAdapter;
import app.ui.tracks.TrackViewHolder;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemUpdateCallback implements Function1 {
    // Selects which of the fragment's observers this callback implements:
    // 0 = list updates, 1 = load state, otherwise = progress of the selected track
    public final int kind;
    public final TracksFragment owner;

    public ItemUpdateCallback(TracksFragment tracksFragment, int kind) {
        this.kind = kind;
        this.owner = tracksFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                List updates = (List) obj;
                TracksFragment tracksFragment = this.owner;
                Lazy lazy = tracksFragment.lazyAdapter;
                TrackListAdapter trackListAdapter = (TrackListAdapter) lazy.getValue();
                trackListAdapter.submitList(updates);
                // The footer flag changes only for a non-empty list, and an empty list keeps the
                // previous value; the flag becomes true when the view model's audio source holds a
                // current value.
                if (!updates.isEmpty()) {
                    ((TrackListAdapter) lazy.getValue()).hasFooter = tracksFragment.getViewModel().audioSource.current != null;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                FeedState state = (FeedState) obj;
                TracksFragment tracksFragment = this.owner;
                // The group is visible only while the state is FirstStatus; any other state,
                // InProgressStatus included, hides it.
                tracksFragment.getListBinding().group.setVisibility(state instanceof FirstStatus ? View.VISIBLE : View.GONE);
                TrackListAdapter value = (TrackListAdapter) tracksFragment.lazyAdapter.getValue();
                value.setLoadState(state);
                return Unit.INSTANCE;
            }
            default: {
                Integer progress = (Integer) obj;
                TracksFragment tracksFragment = this.owner;
                List currentList = ((TrackListAdapter) tracksFragment.lazyAdapter.getValue()).differ.currentList;
                // A linear scan finds the first selected item. With items [unselected, unselected,
                // selected] it stops at 2, and with no selected item it ends as -1.
                Iterator it = currentList.iterator();
                int selectedIndex = 0;
                while (true) {
                    if (!it.hasNext()) {
                        selectedIndex = -1;
                        break;
                    } else if (((TrackItem) it.next()).selected) {
                        break;
                    } else {
                        selectedIndex++;
                    }
                }
                // The list index is used as the layout position. A row that is off screen, or that
                // has another holder type, yields null here.
                ViewHolder viewHolder = tracksFragment.getListBinding().recyclerView.findViewHolderForLayoutPosition(selectedIndex);
                TrackViewHolder trackViewHolder;
                if (viewHolder instanceof TrackViewHolder) {
                    trackViewHolder = (TrackViewHolder) viewHolder;
                } else {
                    trackViewHolder = null;
                }
                // Progress is applied only when a selected item exists and its row is bound to a
                // TrackViewHolder; otherwise the update is dropped.
                if (selectedIndex != -1 && trackViewHolder != null) {
                    trackViewHolder.binding.progressBar.setProgress(progress.intValue());
                }
                return Unit.INSTANCE;
            }
        }
    }
}

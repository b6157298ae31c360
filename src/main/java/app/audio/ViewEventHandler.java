/*
 * Handles one value pushed from a view, picked by selector. Selector 0 takes an Integer progress
 * and sets it on the seek bar of the first selected track's row in a GarneRexV2MainFragment list.
 * Every other selector takes a MotionEvent, moves it down by offset and dispatches it to the
 * activity hosting a CaptionsBottomSheet. Both paths return Unit.
 */
package app.audio;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.editor7.CaptionsBottomSheet;
import app.parcel.route.TrackItem;
import app.ui.tracks.TrackItemViewHolder;
import app.ui.tracks.TrackListAdapter;

public final class ViewEventHandler implements Function1 {
    public final int selector;
    public final Object owner;
    public final int offset;

    /**
     * This form fixes selector 1, which reaches the default touch-forwarding branch.
     */
    public ViewEventHandler(int offset, CaptionsBottomSheet captionsBottomSheet) {
        this.selector = 1;
        this.offset = offset;
        this.owner = captionsBottomSheet;
    }

    public ViewEventHandler(int offset, int selector, Object owner) {
        this.selector = selector;
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object o) {
        int selector = this.selector;
        int offset = this.offset;
        Object owner = this.owner;
        switch (selector) {
            case 0: {
                GarneRexV2MainFragment fragment = (GarneRexV2MainFragment) owner;
                Integer progress = (Integer) o;
                GarneRexV2MainFragment.Companion companion = GarneRexV2MainFragment.Companion;
                List items = ((TrackListAdapter) fragment.networkState.getValue()).differ.currentList;
                items.getClass();
                Iterator iterator = items.iterator();
                // Index of the first selected track, or -1 when none is selected.
                int i = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        i = -1;
                        break;
                    }
                    if (((TrackItem) iterator.next()).selected) {
                        break;
                    }
                    i++;
                }
                // The row's layout position is offset plus the list index minus one. For example,
                // with offset 2 and the selected track at index 0, the lookup is position 1. When
                // nothing is selected, i is -1 and the check below skips the update.
                ViewHolder holder = fragment.getBinding().recyclerView.findViewHolderForLayoutPosition(offset + i - 1);
                TrackItemViewHolder trackHolder;
                if (holder instanceof TrackItemViewHolder) {
                    trackHolder = (TrackItemViewHolder) holder;
                } else {
                    trackHolder = null;
                }
                if (i != -1 && trackHolder != null) {
                    progress.getClass();
                    int intValue = progress;
                    trackHolder.binding.seekBar.setProgress(intValue);
                }
                return Unit.INSTANCE;
            }
            default: {
                Fragment fragment = (CaptionsBottomSheet) owner;
                MotionEvent event = (MotionEvent) o;
                CaptionsBottomSheet.Companion companion = CaptionsBottomSheet.Companion;
                event.getClass();
                // setLocation changes the caller's event object itself before it is dispatched.
                // With y at 100 and offset 40, the activity receives the event at y 140.
                event.setLocation(event.getX(), event.getY() + offset);
                fragment.requireActivity().dispatchTouchEvent(event);
                return Unit.INSTANCE;
            }
        }
    }
}

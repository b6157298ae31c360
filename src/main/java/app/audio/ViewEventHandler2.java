/*
 * Callbacks for TrackListAdapter, picked by index. Case 0 applies a FeedState to the adapter's
 * load state, and case 1 handles a view click by stopping loading and rebuilding the view model's
 * track list. Any other index only null-checks the view and the dispatcher. The one-argument
 * constructor always selects index 0, while the three-argument constructor takes the index and
 * does not store its TrackItem.
 */
package app.audio;

import android.view.View;

import app.parcel.route.TrackItem;
import mode.ModeItem;
import app.ui.modes.ModeUtils;
import app.ui.tracks.TrackListAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewEventHandler2 implements Function1 {
    public final int index;
    public final TrackListAdapter owner;

    public ViewEventHandler2(TrackListAdapter trackListAdapter) {
        this.index = 0;
        this.owner = trackListAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        TrackListAdapter owner = this.owner;
        switch (this.index) {
            case 0:
                FeedState state = (FeedState)obj;
                ModeItem companion = AudioSearchFragment.companion;
                state.getClass();
                owner.setLoadState(state);
                return unit;
            case 1:
                ((View)obj).getClass();
                // The dispatcher's owner is cast to GarneRexViewModel, so this case works only
                // when the adapter's dispatcher belongs to that view model.
                GarneRexViewModel viewModel = (GarneRexViewModel)owner.getDispatcher().owner;
                viewModel.stopLoading();
                androidx.lifecycle.MediatorLiveData liveData = viewModel.trackList;
                List currentData = (List)liveData.getValue();
                if(currentData != null) {
                    List tracks = ModeUtils.snapshot(currentData);
                    // The current list is replaced by a snapshot, skipped when the list is null,
                    // before updateTrackList applies all current tracks.
                    liveData.setValue(tracks);
                }
                List allTracks = ModeUtils.toList(viewModel.currentTracks());
                viewModel.updateTrackList(allTracks);
                return unit;
            default:
                ((View)obj).getClass();
                owner.getDispatcher().getClass();
                return unit;
        }
    }

    public ViewEventHandler2(TrackListAdapter trackListAdapter, TrackItem trackItem, int index) {
        this.index = index;
        this.owner = trackListAdapter;
    }
}

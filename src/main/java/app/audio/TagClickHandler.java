/*
 * Handles clicks on a track row: each call reads the CaptionItem bound to the row's itemView tag
 * and acts on the GarneRexFragment held in the adapter's scope state. Kind 0 selects the track or
 * requests its download depending on the track source's ordinal. Kind 1 selects the track with a
 * different callback, and any other kind emits a finish-downloading action. A tag that is not a
 * CaptionItem makes each kind a no-op returning Unit.
 */
package app.audio;

import android.util.Log;

import androidx.lifecycle.SwitchedCallback;

import app.browser.CaptionItem;
import app.browser.CategoryItem;
import app.browser.PlayerState;
import app.parcel.route.DurationTrackData;
import app.parcel.route.TrackCategory;
import app.crypto.legacy.ErrorReporter2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TagClickHandler implements Function1 {
    /**
     * Fixed at construction: 0 chooses between selecting and downloading, 1 selects, and any other
     * value finishes a download.
     */
    public final int kind;
    public final TrackViewHolder holder;
    public final TrackAdapter adapter;

    public TagClickHandler(TrackViewHolder trackViewHolder, TrackAdapter trackAdapter, int kind) {
        this.kind = kind;
        this.holder = trackViewHolder;
        this.adapter = trackAdapter;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Returned to Kotlin callers on every path except the failure branch of kind 0.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                // A null tag or a tag of another type gives null here, so a row without a bound
                // item does nothing.
                Object tag = this.holder.itemView.getTag();
                CaptionItem captionItem = tag instanceof CaptionItem ? (CaptionItem) tag : null;
                if (captionItem != null) {
                    DurationTrackData durationTrackData = captionItem.track;
                    // Ordinal 0 selects the track, 1 requests a download, and any other ordinal
                    // calls ErrorReporter2.fail; if that call returns, invoke returns null rather
                    // than Unit.
                    int ordinal = durationTrackData.source.ordinal();
                    if (ordinal == 0) {
                        Log.d("GarneRexBottomSheet", "onTrackSelected = " + captionItem);
                        // The cast requires the adapter's scope state to be a GarneRexFragment;
                        // any other type throws ClassCastException.
                        GarneRexFragment garneRexFragment = (GarneRexFragment) this.adapter.scope.state;
                        // The SwitchedCallback is built with kind 5 and given the fragment and the
                        // track.
                        garneRexFragment.selectTrack(durationTrackData, new SwitchedCallback(5, garneRexFragment, durationTrackData));
                    } else if (ordinal != 1) {
                        ErrorReporter2.fail();
                        return null;
                    } else {
                        GarneRexFragment garneRexFragment2 = (GarneRexFragment) this.adapter.scope.state;
                        BrowserViewModel viewModel = garneRexFragment2.getViewModel();
                        // getValue may return null before any player state exists, which the next
                        // step handles.
                        PlayerState playerState = viewModel.playerState.getValue();
                        // A category title is used only when the current player item is a
                        // CategoryItem with a category.
                        Object editorUtils = playerState != null ? playerState.getSelectedItem() : null;
                        String categoryTitle = null;
                        if (editorUtils instanceof CategoryItem) {
                            TrackCategory trackCategory = ((CategoryItem) editorUtils).category;
                            categoryTitle = trackCategory != null ? trackCategory.title : null;
                        }
                        // Falls back to an empty string, so DownloadTrack always receives a
                        // non-null title.
                        if (categoryTitle == null) {
                            categoryTitle = "";
                        }
                        // tryEmit hands the action to the view model's actions stream without
                        // suspending.
                        viewModel.getActions().tryEmit(new DownloadTrack(durationTrackData, categoryTitle));
                    }
                    return unit;
                }
                return unit;
            }
            case 1: {
                Object tag = this.holder.itemView.getTag();
                CaptionItem captionItem = tag instanceof CaptionItem ? (CaptionItem) tag : null;
                if (captionItem == null) {
                    return unit;
                }
                GarneRexFragment garneRexFragment = (GarneRexFragment) this.adapter.scope.state;
                DurationTrackData track = captionItem.track;
                // Kind 1 selects the track whatever its source, passing a SwitchedCallback of kind
                // 6 that holds the whole CaptionItem instead of just the track.
                garneRexFragment.selectTrack(track, new SwitchedCallback(6, garneRexFragment, captionItem));
                return unit;
            }
            default: {
                Object tag = this.holder.itemView.getTag();
                CaptionItem captionItem = tag instanceof CaptionItem ? (CaptionItem) tag : null;
                if (captionItem == null) {
                    return unit;
                }
                GarneRexFragment garneRexFragment = (GarneRexFragment) this.adapter.scope.state;
                // Emits FinishDownloadingTrack with the row's track on the same actions stream
                // that kind 0 uses for DownloadTrack.
                garneRexFragment.getViewModel().getActions().tryEmit(new FinishDownloadingTrack(captionItem.track));
                return unit;
            }
        }
    }
}

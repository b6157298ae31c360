/*
 * Supplies lazily computed values and callbacks for TracksFragment, with one class serving several
 * roles picked by the index given at construction. Case 3 builds the TrackListAdapter and gives it
 * two more ScreenAction instances, with indexes 4 and 5, as its callbacks. Through them the
 * adapter's reload and polling requests route back to the fragment's view model. Every case reads
 * the fragment only when invoked, so case 0 needs the fragment attached, because requireActivity
 * throws otherwise.
 */
package app.audio;

import android.os.Bundle;

import org.koin.core.parameter.ParametersHolder;
import app.effects7.ImageLoading;
import app.gallery3.DurationFormatter;
import app.parcel.route.AspectRequest;
import coroutines.CoroutineLauncher;
import app.dispatch.MultiRoleAdapter;
import app.ui.tracks.TrackListAdapter;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

/**
 * Fragment-bound Function0 chosen by index. 0 builds ParametersHolder from the base context, 1 and 2 read
 * arguments, 3 builds the track adapter, 4 loads tracks, and higher indexes poll.
 */
public final class ScreenAction implements Function0 {
    public final int index;
    public final TracksFragment owner;

    public ScreenAction(TracksFragment tracksFragment, int index) {
        this.index = index;
        this.owner = tracksFragment;
    }

    @Override
    public final Object invoke() {
        Object result;
        TracksFragment fragment = this.owner;
        switch (this.index) {
            case 0:
                // The list holds exactly one element, the activity's base context, which becomes
                // the single Koin injection parameter.
                ParametersHolder params = new ParametersHolder(ArraysKt.toMutableList(new Object[]{fragment.requireActivity().getBaseContext()}), null);
                return params;
            // Returns the "category" parcelable, or null when the fragment has no arguments or holds no such
            // key.
            case 1:
                Bundle bundle;
                result = null;
                if (fragment.getArguments() != null) {
                    bundle = fragment.getArguments();
                    AspectRequest parcelable = (AspectRequest)bundle.getParcelable("category");
                    return parcelable;
                }
                return result;
            // This is the same lookup as case 1 but for the "tag" key, and it yields null when
            // there are no arguments or no such key.
            case 2:
                result = null;
                if (fragment.getArguments() != null) {
                    bundle = fragment.getArguments();
                    result = (AspectRequest)bundle.getParcelable("tag");
                }
                return result;
            case 3:
                ImageLoading imageLoader = (ImageLoading)fragment.lazyView.getValue();
                MultiRoleAdapter connectionCallback = fragment.getViewModel().connectionCallback;
                DurationFormatter durationFormatter = fragment.getViewModel().durationFormatter;
                int audioPreviewSize = fragment.getViewModel().audioSource.getPreviewSize();
                // The adapter's two callbacks are ScreenAction 4, which reloads tracks, and
                // ScreenAction 5, which polls; the trailing false is passed through unchanged.
                TrackListAdapter trackListAdapter2 = new TrackListAdapter(imageLoader, audioPreviewSize, connectionCallback, durationFormatter, new ScreenAction(fragment, 4), new ScreenAction(fragment, 5), false);
                return trackListAdapter2;
            case 4:
                // Calls loadTracks with false, the request held by lazyTracks, and the id of the
                // request held by lazyPending, or a null id when lazyPending holds none.
                GarneRexViewModel owner = fragment.getViewModel();
                AspectRequest request2 = (AspectRequest)fragment.lazyTracks.getValue();
                String tagId = null;
                AspectRequest value = (AspectRequest)fragment.lazyPending.getValue();
                if (value != null) {
                    tagId = value.id;
                }
                owner.loadTracks(false, request2, tagId);
                return Unit.INSTANCE;
            default:
                GarneRexViewModel actualOwner = fragment.getViewModel();
                // Polling is launched in the view model's scope, and only while the audio source
                // has a current item; otherwise nothing happens and Unit is returned.
                if (actualOwner.audioSource.current != null) {
                    CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(actualOwner), null, null, new TrackPollingLambda(5, actualOwner, null), 3);
                }
                return Unit.INSTANCE;
        }
    }
}

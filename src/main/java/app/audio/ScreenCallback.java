/*
 * Callbacks for AudioSearchFragment, picked by a constructor index, that mostly forward to the
 * fragment's view model. Case 0 builds Koin parameters from the activity's base context. Case 1
 * clears the root padding, resets and refreshes the tracks, then posts a TRUE play signal. Case 2
 * only refreshes, case 3 reruns the search with the fragment's current search text, and any other
 * index polls.
 */
package app.audio;

import coroutines.CoroutineLauncher;
import org.koin.core.parameter.ParametersHolder;
import app.stories.ConsumableValue;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class ScreenCallback implements Function0 {
    public final int index;
    public final AudioSearchFragment owner;

    public ScreenCallback(AudioSearchFragment audioSearchFragment, int index) {
        this.index = index;
        this.owner = audioSearchFragment;
    }

    @Override
    public final Object invoke() {
        AudioSearchFragment fragment = this.owner;
        switch (this.index) {
            case 0:
                ParametersHolder params = new ParametersHolder(ArraysKt.toMutableList(new Object[]{fragment.requireActivity().getBaseContext()}), null);
                return params;
            case 1:
                fragment.getBinding7().rootView.setPadding(0, 0, 0, 0);
                fragment.getViewModel().resetTrackState();
                fragment.getViewModel().refreshTracks();
                fragment.getViewModel().getPlayState().setValue(new ConsumableValue(Boolean.TRUE));
                return Unit.INSTANCE;
            case 2:
                fragment.getViewModel().refreshTracks();
                return Unit.INSTANCE;
            case 3:
                fragment.getViewModel().search(fragment.searchText, false);
                return Unit.INSTANCE;
            default:
                GarneRexViewModel owner = fragment.getViewModel();
                // Polling starts only while the audio source has a current item, matching
                // ScreenAction's default case.
                if (owner.audioSource.current != null) {
                    CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(owner), null, null, new TrackPollingLambda(5, owner, null), 3);
                }
                return Unit.INSTANCE;
        }
    }
}

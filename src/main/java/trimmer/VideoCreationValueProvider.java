/*
 * Close action for the video trimmer. It marks any pending result consumed, flags the view model
 * as closing and clears it, and releases the surface. Only then does it disable the fragment's
 * back callback and forward a back press to the activity.
 */
package trimmer;

import app.stories.ConsumableValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoCreationValueProvider
implements Function0 {

    public final int kind;
    public final VideoTrimmerFragment fragment;

    @Override
    public final Object invoke() {
        int kind = this.kind;

        VideoTrimmerFragment.Companion companion;
        VideoTrimmerFragment fragment = this.fragment;
        // Every kind takes the default branch, so kind has no effect on the outcome.
        switch (kind) {
            default: {
                companion = VideoTrimmerFragment.Companion;

                ConsumableValue cb = (ConsumableValue) fragment.getViewModel().pendingResult.getValue();
                // Marking the pending result consumed keeps it from being handled again once the
                // trimmer closes.
                if (cb != null) cb.consumed = true;

                fragment.getViewModel().setClosing(true);
                fragment.getViewModel().clear();
                fragment.releaseSurface(false);

                // Back handling goes to the activity only after closing, clearing and surface
                // release. When getActivity() returns null nothing is pressed, but the state is already
                // cleared.
                fragment.backPressedCallback.setEnabled(false);
                androidx.fragment.app.FragmentActivity m02 = fragment.getActivity();
                if (m02 != null) m02.onBackPressed();

                return Unit.INSTANCE;
            }
        }
    }


    public VideoCreationValueProvider(VideoTrimmerFragment videotrimmer, int kind) {
        this.kind = kind;
        this.fragment = videotrimmer;
    }
}

package trimmer;

import android.content.Context;

import app.camera.ar.PipHelper;
import app.effects7.ImageLoading;
import app.gallery3.TrackData;
import app.stories.ConsumableValue;

import com.fenriro.sdk.ve.data.aspect.AspectSettings;
import com.fenriro.sdk.ve.flow.VideoCreationActivity;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

/**
 * Supplies one value per kind. 0 gives the result observer, 1 the list wrapper, 2 the thumbnail
 * adapter and 3 calls G(). 4 closes the trimmer, and 5 and up read fragment arguments.
 */
public final class VideoCreationValueProvider
implements Function0 {

    public final int kind;
    public final VideoTrimmerFragment fragment;

    @Override
    public final Object invoke() {
        int kind = this.kind;

        VideoTrimmerFragment.Companion companion;
        VideoTrimmerFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                companion = VideoTrimmerFragment.Companion;
                Context context = fragment.o0();
                // The observer receives the trim end before the start.
                TrimmerResultObserver providerB = new TrimmerResultObserver(fragment, context, fragment.getViewModel().trimRange.end, fragment.getViewModel().trimRange.start);
                return providerB;
            }

            case 1: {
                companion = VideoTrimmerFragment.Companion;
                Object[] arrayOfView = {fragment};
                return new org.koin.core.parameter.ParametersHolder(ArraysKt.toMutableList(arrayOfView), null);
            }

            case 2:
                return new TrimmerThumbAdapter((ImageLoading) fragment.trimStateObserver.getValue(), new TrimmerEventHandler(fragment, 15));

            case 3: {
                ActionCallback actionCallback = fragment.actionCallback;
                // Does nothing when no action callback is set, and still returns Unit.
                if (actionCallback != null) ((VideoCreationActivity) actionCallback).G();

                return Unit.INSTANCE;
            }

            case 4: {
                companion = VideoTrimmerFragment.Companion;

                // The pending result is marked consumed before the view model is put into closing
                // and cleared.
                ConsumableValue cb = (ConsumableValue) fragment.getViewModel().pendingResult.d();
                if (cb != null) cb.consumed = true;

                fragment.getViewModel().setClosing(true);
                fragment.getViewModel().clear();
                fragment.releaseSurface(false);

                // Back handling goes to the activity only after closing, clearing and surface
                // release. When F() returns null nothing is pressed, but the state is already
                // cleared.
                fragment.backPressedCallback.setEnabled(false);
                androidx.fragment.app.FragmentActivity m02 = fragment.getActivity();
                if (m02 != null) m02.onBackPressed();

                return Unit.INSTANCE;
            }

            case 5:
                companion = VideoTrimmerFragment.Companion;
                // getParcelable gives null when the key is absent, and the cast keeps that null.
                return (TrackData) fragment.n0().getParcelable("EXTRA_TRACK_DATA");

            case 6:
                companion = VideoTrimmerFragment.Companion;
                // A missing flag defaults to true.
                return Boolean.valueOf(fragment.n0().getBoolean("ENABLE_RECORDING_WITHOUT_MASK", true));

            default:
                companion = VideoTrimmerFragment.Companion;
                // Kind 7 and any other unlisted kind read the aspect settings, which are null when
                // absent.
                return (AspectSettings) fragment.n0().getParcelable("EXTRA_ASPECT_SETTINGS");
        }
    }


    public VideoCreationValueProvider(VideoTrimmerFragment videotrimmer, int i) {
        this.kind = i;
        this.fragment = videotrimmer;
    }
}

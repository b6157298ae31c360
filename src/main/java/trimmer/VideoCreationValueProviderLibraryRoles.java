package trimmer;

// VideoCreationValueProvider's kinds 0-3 and 5-7, moved here verbatim: nothing creates them, and they read another
// version of the trimmer screen (its trimRange as a duration range, trimStateObserver as an ImageLoading,
// TrimmerThumbAdapter), which exists nowhere. VideoCreationValueProvider keeps the roles that the program creates.
// This file stays out of the build (README, not-compiled.txt).

import android.content.Context;
import app.camera.ar.PipHelper;
import app.effects7.ImageLoading;
import app.gallery3.TrackData;
import com.fenriro.sdk.ve.data.aspect.AspectSettings;
import com.fenriro.sdk.ve.flow.VideoCreationActivity;
import kotlin.collections.ArraysKt;

final class VideoCreationValueProviderLibraryRoles {
public final class VideoCreationValueProvider
implements Function0 {
    public final Object invoke() {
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
                if (actionCallback != null) ((VideoCreationActivity) actionCallback).closeMediaSource();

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
}
}

/*
 * Lazily reads the arguments of an AdvancedAudioVolumeBottomSheet. Kind 0 returns the
 * EXTRA_DIALOG_HEIGHT int, and any other kind returns the EXTRA_VOLUME_PARAMS parcelable as
 * AdvancedAudioVolumeParams.
 */
package trimmer;

import android.os.Parcelable;

import app.firebase.Assertions;
import app.firebase.CompositeDispatcher;

import app.gallery3.AdvancedAudioVolumeParams;

import kotlin.jvm.functions.Function0;

public final class DialogArgumentProvider implements Function0 {
    public final int kind;
    public final AdvancedAudioVolumeBottomSheet dialogFragment;

    @Override
    public final Object invoke() {
        AdvancedAudioVolumeParams params;

        switch (this.kind) {
            case 0:
                // requireArguments() throws when the fragment has no arguments; a missing height
                // key gives 0 from getInt.
                return Integer.valueOf(dialogFragment.requireArguments().getInt("EXTRA_DIALOG_HEIGHT"));

            default:
                Parcelable parc = dialogFragment.requireArguments().getParcelable("EXTRA_VOLUME_PARAMS");

                if (parc != null) {
                    params = (AdvancedAudioVolumeParams) parc;
                } else {
                    // A missing params parcelable is reported through
                    // Assertions.throwIllegalArgumentMessage. Null is returned only if that call
                    // returns.
                    Assertions.throwIllegalArgumentMessage("Required value was null.");
                    params = null;
                }

                return params;
        }
    }

    public DialogArgumentProvider(AdvancedAudioVolumeBottomSheet advancedaudiovolume, int kind) {
        this.kind = kind;
        this.dialogFragment = advancedaudiovolume;
    }
}

/*
 * Argument supplier for the volume bottom sheet. Mode 0 returns the EDIT_VIDEO_VOLUME flag and any
 * other mode returns the AdvancedAudioVolumeParams parcelable.
 */
package app.editor7;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.gallery3.AdvancedAudioVolumeParams;
import app.firebase.Errors;

import kotlin.jvm.functions.Function0;

public final class VolumeArgumentProvider implements Function0 {
    public final int mode;
    public final EditVolumeBottomSheet fragment;

    public VolumeArgumentProvider(EditVolumeBottomSheet fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Fragment fragment = this.fragment;
        switch (mode) {
            case 0 -> {
                // requireArguments() throws IllegalStateException when the fragment has no
                // arguments. A missing key gives the default true.
                final Bundle bundle = fragment.requireArguments();
                return Boolean.valueOf(bundle.getBoolean("EDIT_VIDEO_VOLUME", true));
            }
        }
        final Bundle args = fragment.requireArguments();
        final var extra = args.getParcelable("EXTRA_VOLUME_PARAMS");
        // A missing parcelable is passed to Errors.fail, and null is returned if that call
        // returns. A value of another type fails the cast.
        if (extra != null) {
            return (AdvancedAudioVolumeParams) extra;
        } else {
            Errors.fail("Required value was null.");
            return null;
        }
    }
}

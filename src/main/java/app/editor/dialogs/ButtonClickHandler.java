/*
 * Handles the two buttons of the volume fragment, chosen by kind. Kind 0 reports a restore and any
 * other kind reports an applied volume through the fragment's callback, and both always flag the
 * change as video.
 */
package app.editor.dialogs;

import android.view.View;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handlers for the volume fragment. Both notify the callback if one is set and then dismiss it.
 */
public final class ButtonClickHandler implements Function1 {
    public final int kind;
    public final EditVolumeFragment fragment;

    public ButtonClickHandler(EditVolumeFragment editVolumeFragment, int kind) {
        this.kind = kind;
        this.fragment = editVolumeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object it) {
        int kind = this.kind;
        EditVolumeFragment editVolumeFragment = this.fragment;
        switch (kind) {
            case 0:
                View it2 = (View) it;
                Intrinsics.checkNotNullParameter(it2, "it");
                VolumeChangeListener volumeChangeListener = editVolumeFragment.callback;
                if (volumeChangeListener != null) {
                    // The original volume is passed only when the availability argument is true;
                    // otherwise the listener gets null, so it must accept a missing value.
                    Integer numValueOf = ((Boolean) editVolumeFragment.secondArgument.getValue()).booleanValue() ? Integer.valueOf(((Number) editVolumeFragment.firstArgument.getValue()).intValue()) : null;
                    volumeChangeListener.onVolumeRestored(numValueOf, true);
                }
                editVolumeFragment.dismiss();
                return Unit.INSTANCE;
            default:
                View it3 = (View) it;
                Intrinsics.checkNotNullParameter(it3, "it");
                VolumeChangeListener volumeChangeListener2 = editVolumeFragment.callback;
                if (volumeChangeListener2 != null) {
                    // Reports the volume from the arguments as the old value and the seek bar's
                    // current progress as the new one. For example, argument 80 and progress 50
                    // give onVolumeApplied(80, 50, true).
                    volumeChangeListener2.onVolumeApplied(((Number) editVolumeFragment.firstArgument.getValue()).intValue(), editVolumeFragment.getBinding().volumeSeekBar.getProgress(), true);
                }
                editVolumeFragment.dismiss();
                return Unit.INSTANCE;
        }
    }
}

/*
 * Click handler for the volume bottom sheet's two buttons. Kind 0 reports the chosen volumes to
 * the sheet's listener, and any other kind asks the listener to reset. Both kinds then dismiss the
 * sheet.
 */
package trimmer;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogClickHandler implements Function1 {
    public final int kind;
    public final AdvancedAudioVolumeBottomSheet dialogFragment;

    @Override
    public final Object invoke(Object obj) {
        AdvancedAudioVolumeBottomSheet advancedaudiovolume;
        VolumeSliderListener volBLH;
        View view = (View) obj;

        switch (this.kind) {
            case 0:
                // getClass() fails fast with NullPointerException on a null view.
                view.getClass();
                advancedaudiovolume = dialogFragment;
                volBLH = advancedaudiovolume.callback;

                if (volBLH != null) {
                    // Each volume is passed only when its track is available, and null otherwise.
                    // For example, originalAvailable false and additionalAvailable true with
                    // additionalVolume 70 sends (null, 70).
                    Integer valueOf = advancedaudiovolume.getVolumeSettings().originalAvailable ? Integer.valueOf(advancedaudiovolume.getVolumeSettings().originalVolume) : null;
                    Integer additional = advancedaudiovolume.getVolumeSettings().additionalAvailable ? Integer.valueOf(advancedaudiovolume.getVolumeSettings().additionalVolume) : null;

                    volBLH.onRangeSelected(valueOf, additional);
                }

                // The sheet is dismissed even when no listener is set.
                advancedaudiovolume.dismiss();
                return Unit.INSTANCE;

            default:
                view.getClass();
                advancedaudiovolume = dialogFragment;
                volBLH = advancedaudiovolume.callback;
                if (volBLH != null) volBLH.onReset();

                // Reset also dismisses regardless of whether a listener exists.
                advancedaudiovolume.dismiss();
                return Unit.INSTANCE;
        }
    }


    public DialogClickHandler(AdvancedAudioVolumeBottomSheet advancedaudiovolume, int kind) {
        this.kind = kind;
        this.dialogFragment = advancedaudiovolume;
    }
}

/*
 * Seek bar listener shared by the sheet's two volume sliders. Kind 0 drives the primary percent
 * label and onPositionChanged, and any other kind drives the secondary label and onSliderChanged.
 * Touch start and stop report tracking true and false to the listener for either kind. The sheet's
 * binding and callback are read fresh on each event and may be null.
 */
package trimmer;

import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.binding2.VolumeSeekbarFragmentBinding;

public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final AdvancedAudioVolumeBottomSheet owner;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView textView;
        VolumeSeekbarFragmentBinding previewControlsWrapper;
        VolumeSliderListener volBLH;

        switch (this.kind) {
            case 0:
                AdvancedAudioVolumeBottomSheet audiovolume = owner;
                previewControlsWrapper = audiovolume.binding;

                // With no binding, setPercentText receives a null TextView, yet the listener below
                // is still told of the progress.
                if (previewControlsWrapper != null) textView = previewControlsWrapper.primaryPercent;
                else textView = null;

                // The label updates before the listener is notified. This happens for user and
                // programmatic changes alike, since fromUser is never checked.
                audiovolume.setPercentText(textView, progress);

                volBLH = audiovolume.callback;
                if (volBLH != null) volBLH.onPositionChanged(progress);
                return;

            default:
                AdvancedAudioVolumeBottomSheet audiovolume2 = owner;
                previewControlsWrapper = audiovolume2.binding;

                if (previewControlsWrapper != null) textView = previewControlsWrapper.secondaryPercent;
                else textView = null;

                audiovolume2.setPercentText(textView, progress);

                volBLH = audiovolume2.callback;
                // No listener means only the label is updated.
                if (volBLH == null) return;

                volBLH.onSliderChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        VolumeSliderListener callback;
        switch (this.kind) {
            case 0:
                // Both kinds report tracking identically, so the listener cannot tell which slider
                // is being touched.
                callback = owner.callback;
                if (callback == null) return;
                callback.onTrackingChanged(true);
                return;

            default:
                callback = owner.callback;
                if (callback == null) return;
                callback.onTrackingChanged(true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VolumeSliderListener callback;
        switch (this.kind) {
            case 0:
                callback = owner.callback;
                if (callback == null) return;
                callback.onTrackingChanged(false);
                return;

            default:
                callback = owner.callback;
                if (callback == null) return;
                callback.onTrackingChanged(false);
        }
    }


    public SeekBarChangeHandler(AdvancedAudioVolumeBottomSheet advancedaudiovolume, int kind) {
        this.kind = kind;
        this.owner = advancedaudiovolume;
    }
}

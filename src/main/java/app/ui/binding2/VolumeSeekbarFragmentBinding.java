package app.ui.binding2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

/**
 * The views of the advanced volume sheet (fragment_advanced_audio_volume_bottom_sheet): a bar, title and
 * value for the external and for the recorded sound, close and done. The sheet looks them up itself.
 */
public final class VolumeSeekbarFragmentBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final AppCompatSeekBar externalSeekBar;
    public final TextView externalTitle;
    public final TextView externalValue;
    public final AppCompatSeekBar recordedSeekBar;
    public final TextView recordedTitle;
    public final TextView recordedValue;
    public final AppCompatImageView closeButton;
    public final AppCompatImageView doneButton;

    public VolumeSeekbarFragmentBinding(ConstraintLayout root, AppCompatSeekBar externalSeekBar, TextView externalTitle,
            TextView externalValue, AppCompatSeekBar recordedSeekBar, TextView recordedTitle, TextView recordedValue,
            AppCompatImageView closeButton, AppCompatImageView doneButton) {
        this.root = root;
        this.externalSeekBar = externalSeekBar;
        this.externalTitle = externalTitle;
        this.externalValue = externalValue;
        this.recordedSeekBar = recordedSeekBar;
        this.recordedTitle = recordedTitle;
        this.recordedValue = recordedValue;
        this.closeButton = closeButton;
        this.doneButton = doneButton;
    }
}

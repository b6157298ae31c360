package app.ui.binding2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

/**
 * The views of the advanced volume sheet (fragment_advanced_audio_volume_bottom_sheet): a bar, title and
 * percent for the primary (external) and the secondary (recorded) track; the primary
 * icon is done (applies the volumes), the secondary one close (resets). The sheet looks them up itself.
 */
public final class VolumeSeekbarFragmentBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final AppCompatSeekBar primarySeekBar;
    public final TextView primaryTitle;
    public final TextView primaryPercent;
    public final AppCompatSeekBar secondarySeekBar;
    public final TextView secondaryTitle;
    public final TextView secondaryPercent;
    public final AppCompatImageView secondaryIcon;
    public final AppCompatImageView primaryIcon;

    public VolumeSeekbarFragmentBinding(ConstraintLayout root, AppCompatSeekBar primarySeekBar, TextView primaryTitle,
            TextView primaryPercent, AppCompatSeekBar secondarySeekBar, TextView secondaryTitle, TextView secondaryPercent,
            AppCompatImageView secondaryIcon, AppCompatImageView primaryIcon) {
        this.root = root;
        this.primarySeekBar = primarySeekBar;
        this.primaryTitle = primaryTitle;
        this.primaryPercent = primaryPercent;
        this.secondarySeekBar = secondarySeekBar;
        this.secondaryTitle = secondaryTitle;
        this.secondaryPercent = secondaryPercent;
        this.secondaryIcon = secondaryIcon;
        this.primaryIcon = primaryIcon;
    }
}

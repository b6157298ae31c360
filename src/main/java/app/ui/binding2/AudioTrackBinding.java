package app.ui.binding2;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.fenriro.sdk.veui.ui.widget.music.MediaTrimmerContainerView;

import binding.LayoutBinding;

/**
 * The views of the track editing dialog (dialog_edit_track) that EditTrackDialog sets: the
 * duration, the trimmed range's position, the fades and the volume with their values, the close
 * and done buttons, the track name (hidden as the dialog opens), the group of the fade views and
 * the trimmer. BindingFactory kind 7 looks them up in this order.
 */
public final class AudioTrackBinding implements LayoutBinding {
    public final TextView durationLabel;
    public final SeekBar fadeInSeekBar;
    public final TextView fadeInLabel;
    public final SeekBar fadeOutSeekBar;
    public final TextView fadeOutLabel;
    public final TextView trimRangeLabel;
    public final SeekBar volumeSeekBar;
    public final ImageView cancelButton;
    public final ImageView applyButton;
    public final TextView hintView;
    public final TextView volumeLabel;
    public final Group fadesGroup;
    public final MediaTrimmerContainerView trimmerContainer;

    public AudioTrackBinding(TextView durationLabel, SeekBar fadeInSeekBar, TextView fadeInLabel, SeekBar fadeOutSeekBar,
            TextView fadeOutLabel, TextView trimRangeLabel, SeekBar volumeSeekBar, ImageView cancelButton,
            ImageView applyButton, TextView hintView, TextView volumeLabel, Group fadesGroup,
            MediaTrimmerContainerView trimmerContainer) {
        this.durationLabel = durationLabel;
        this.fadeInSeekBar = fadeInSeekBar;
        this.fadeInLabel = fadeInLabel;
        this.fadeOutSeekBar = fadeOutSeekBar;
        this.fadeOutLabel = fadeOutLabel;
        this.trimRangeLabel = trimRangeLabel;
        this.volumeSeekBar = volumeSeekBar;
        this.cancelButton = cancelButton;
        this.applyButton = applyButton;
        this.hintView = hintView;
        this.volumeLabel = volumeLabel;
        this.fadesGroup = fadesGroup;
        this.trimmerContainer = trimmerContainer;
    }

    /** The track name (editTrackName) under the name the selected-track observer (SwitchedObserver kind 8) sets it by. */
    public TextView getTitleView() {
        return hintView;
    }
}

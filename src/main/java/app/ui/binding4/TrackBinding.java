package app.ui.binding4;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import binding.LayoutBinding;

/**
 * The views of the first music browser's track row (item_track) that TrackAdapter looks up: the
 * download throbber and its cancel button, the length, the error icon, the name, the playback bar
 * and the use button; the root serves as the row's container too.
 */
public final class TrackBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final CircularProgressIndicator trackDownloadingAnimationView;
    public final ImageView trackDownloadingCancelButton;
    public final TextView trackDuration;
    public final ImageView trackErrorImage;
    public final ConstraintLayout trackContainer;
    public final TextView trackName;
    public final AppCompatSeekBar trackSeekBar;
    public final TextView trackUseBtn;
    /** The selected row's playback bar under the name TracksFragment's progress observer reads (ItemUpdateCallback). */
    public final AppCompatSeekBar progressBar;

    public TrackBinding(ConstraintLayout root, CircularProgressIndicator trackDownloadingAnimationView,
            ImageView trackDownloadingCancelButton, TextView trackDuration, ImageView trackErrorImage,
            ConstraintLayout trackContainer, TextView trackName, AppCompatSeekBar trackSeekBar, TextView trackUseBtn) {
        this.root = root;
        this.trackDownloadingAnimationView = trackDownloadingAnimationView;
        this.trackDownloadingCancelButton = trackDownloadingCancelButton;
        this.trackDuration = trackDuration;
        this.trackErrorImage = trackErrorImage;
        this.trackContainer = trackContainer;
        this.trackName = trackName;
        this.trackSeekBar = trackSeekBar;
        this.trackUseBtn = trackUseBtn;
        this.progressBar = trackSeekBar;
    }
}

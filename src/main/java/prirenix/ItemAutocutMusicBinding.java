package prirenix;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import binding.LayoutBinding;

/**
 * The views of one AutoCutAdapter track item (layout item_autocut_music). LoadingItemViewHolder
 * reads four of them under its own names: container is the root, closeButton the adjust-sound
 * button, loader the download progress and image the play/stop icon that the progress replaces.
 */
public final class ItemAutocutMusicBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final AppCompatImageButton adjustSoundBtn;
    public final TextView artistName;
    public final View clickArea;
    public final AppCompatImageView playStopView;
    public final AppCompatImageView trackCover;
    public final TextView trackName;
    public final CircularProgressIndicator trackProgress;

    /** The root, under LoadingItemViewHolder's name. */
    public final ConstraintLayout container;
    /** The adjust-sound button, under LoadingItemViewHolder's name. */
    public final AppCompatImageButton closeButton;
    /** The download progress, under LoadingItemViewHolder's name. */
    public final CircularProgressIndicator loader;
    /** The play/stop icon, under LoadingItemViewHolder's name. */
    public final AppCompatImageView image;

    public ItemAutocutMusicBinding(ConstraintLayout root, AppCompatImageButton adjustSoundBtn, TextView artistName, View clickArea, AppCompatImageView playStopView, AppCompatImageView trackCover, TextView trackName, CircularProgressIndicator trackProgress) {
        this.root = root;
        this.adjustSoundBtn = adjustSoundBtn;
        this.artistName = artistName;
        this.clickArea = clickArea;
        this.playStopView = playStopView;
        this.trackCover = trackCover;
        this.trackName = trackName;
        this.trackProgress = trackProgress;
        this.container = root;
        this.closeButton = adjustSoundBtn;
        this.loader = trackProgress;
        this.image = playStopView;
    }
}

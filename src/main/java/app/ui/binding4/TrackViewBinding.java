package app.ui.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import binding.LayoutBinding;

/**
 * The views of the music library's track row (item_music_library_track) that TrackListAdapter looks
 * up: the cover with its play/stop mark and playback throbber, the title, subtitle and length, the
 * warning icon, the bookmark, accept and cancel buttons with the download throbber, and the tap area;
 * the root serves as the row's layout too.
 */
public final class TrackViewBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final FrameLayout background;
    public final FrameLayout buttonsContainer;
    public final CircularProgressIndicator downloadProgress;
    public final AppCompatImageView playStopView;
    public final TextView subtitle;
    public final TextView title;
    public final AppCompatImageButton trackAccept;
    public final AppCompatImageButton trackBookmark;
    public final AppCompatImageButton trackCancel;
    public final AppCompatImageView trackCover;
    public final TextView trackLength;
    public final CircularProgressIndicator trackProgress;
    public final ConstraintLayout rootLayout;
    public final View trackTapArea;
    public final AppCompatImageButton warningImageView;
    /** The playback throbber, under the name a selected row's progress is set by (app.audio.ViewEventHandler selector 0). */
    public final CircularProgressIndicator seekBar;
    /** The same throbber under the name the track page's progress observer sets it by (app.audio.ItemUpdateCallback). */
    public final CircularProgressIndicator progressBar;

    public TrackViewBinding(ConstraintLayout root, FrameLayout background, FrameLayout buttonsContainer,
            CircularProgressIndicator downloadProgress, AppCompatImageView playStopView, TextView subtitle,
            TextView title, AppCompatImageButton trackAccept, AppCompatImageButton trackBookmark,
            AppCompatImageButton trackCancel, AppCompatImageView trackCover, TextView trackLength,
            CircularProgressIndicator trackProgress, ConstraintLayout rootLayout, View trackTapArea,
            AppCompatImageButton warningImageView) {
        this.root = root;
        this.background = background;
        this.buttonsContainer = buttonsContainer;
        this.downloadProgress = downloadProgress;
        this.playStopView = playStopView;
        this.subtitle = subtitle;
        this.title = title;
        this.trackAccept = trackAccept;
        this.trackBookmark = trackBookmark;
        this.trackCancel = trackCancel;
        this.trackCover = trackCover;
        this.trackLength = trackLength;
        this.trackProgress = trackProgress;
        this.rootLayout = rootLayout;
        this.trackTapArea = trackTapArea;
        this.warningImageView = warningImageView;
        this.seekBar = trackProgress;
        this.progressBar = trackProgress;
    }
}

/*
 * Binds the track cut sheet's layout to typed view fields. bind looks up each child by id, and it
 * stops at the first one missing, reporting that id's resource name and returning null. Otherwise
 * the constructor takes the views in one fixed order, and the class keeps them in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.TrackCutView;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/**
 * The views of the track cut sheet (fragment_track_cut_bottom_sheet): cancel, the track's cover,
 * title, artist and play button, the cut range and the current and total times.
 */
public final class FragmentTrackCutBottomSheetBinding implements LayoutBinding {
    /**
     * The layout's root, which bind casts straight from the view it is given.
     */
    public final ConstraintLayout root;
    public final TextView cancelView;
    public final AppCompatImageView trackImageView;
    public final TextView titleView;
    public final TextView artistView;
    public final ImageView trackSoundView;
    public final TrackCutView trackCutView;
    public final TextView trackCurrentTimeView;
    public final TextView trackDurationView;

    /**
     * Arguments follow the order of the id array in bind, so a reordering must change both places.
     */
    public FragmentTrackCutBottomSheetBinding(ConstraintLayout root, TextView cancelView, AppCompatImageView trackImageView,
            TextView titleView, TextView artistView, ImageView trackSoundView, TrackCutView trackCutView,
            TextView trackCurrentTimeView, TextView trackDurationView) {
        this.root = root;
        this.cancelView = cancelView;
        this.trackImageView = trackImageView;
        this.titleView = titleView;
        this.artistView = artistView;
        this.trackSoundView = trackSoundView;
        this.trackCutView = trackCutView;
        this.trackCurrentTimeView = trackCurrentTimeView;
        this.trackDurationView = trackDurationView;
    }

    /**
     * Looks the views up in layout order; the first missing one is reported by its name and gives
     * null.
     */
    public static FragmentTrackCutBottomSheetBinding bind(View rootView) {
        // The index of each id matches both the views array and the cast order at the end, for
        // example index 5 becomes the TrackCutView.
        int[] ids = {R.id.cancelView, R.id.trackImageView, R.id.titleView, R.id.artistView, R.id.trackSoundView,
                R.id.trackCutView, R.id.trackCurrentTimeView, R.id.trackDurationView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The search runs only under rootView, so the same ids elsewhere in the window are not
            // found.
            views[i] = AppHelpers.findChildViewById(ids[i], rootView);
            if (views[i] == null) {
                // The caller gets null rather than a partly filled binding, and it must check for
                // null before using any view.
                ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
                return null;
            }
        }
        return new FragmentTrackCutBottomSheetBinding((ConstraintLayout) rootView, (TextView) views[0],
                (AppCompatImageView) views[1], (TextView) views[2], (TextView) views[3], (ImageView) views[4],
                (TrackCutView) views[5], (TextView) views[6], (TextView) views[7]);
    }
}

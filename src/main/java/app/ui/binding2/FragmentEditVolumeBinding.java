/*
 * Gives callers the volume sheet's close and done buttons, title, percent text and seek bar. bind
 * tries the five ids in that order under the root, and the first one missing ends the lookup. In
 * that case its resource name goes to ErrorReporter.report and null is returned; on success the
 * root is cast to ConstraintLayout and the binding is built.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;

import binding.LayoutBinding;

/** The views of the volume sheet (fragment_edit_volume): close and done, the title, the percent and the bar. */
public final class FragmentEditVolumeBinding implements LayoutBinding {
    public final ConstraintLayout root;
    /**
     * This is looked up under volumeCloseButton, so the field name differs from the id. The same
     * holds for volumeTitle, volumePercent and volumeSeekBar, whose ids begin with videoVolume.
     */
    public final AppCompatImageView cancelButton;
    public final AppCompatImageView doneButton;
    public final TextView volumeTitle;
    public final TextView volumePercent;
    public final AppCompatSeekBar volumeSeekBar;

    /**
     * Stores the views as passed, without null checks, in the same order that bind finds them.
     */
    public FragmentEditVolumeBinding(ConstraintLayout root, AppCompatImageView cancelButton, AppCompatImageView doneButton,
            TextView volumeTitle, TextView volumePercent, AppCompatSeekBar volumeSeekBar) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.doneButton = doneButton;
        this.volumeTitle = volumeTitle;
        this.volumePercent = volumePercent;
        this.volumeSeekBar = volumeSeekBar;
    }

    /**
     * Looks the views up in order; a missing one is reported by its name and gives null.
     */
    public static FragmentEditVolumeBinding bind(View rootView) {
        // id is kept current with the lookup under way. If volumeCloseButton and volumeDoneButton
        // are found but videoVolumeTitle is not, the report names videoVolumeTitle and the percent
        // text and seek bar are never searched for.
        int id = R.id.volumeCloseButton;
        AppCompatImageView cancelButton = (AppCompatImageView) AppHelpers.findChildViewById(id, rootView);
        if (cancelButton != null) {
            id = R.id.volumeDoneButton;
            AppCompatImageView doneButton = (AppCompatImageView) AppHelpers.findChildViewById(id, rootView);
            if (doneButton != null) {
                id = R.id.videoVolumeTitle;
                TextView volumeTitle = (TextView) AppHelpers.findChildViewById(id, rootView);
                if (volumeTitle != null) {
                    id = R.id.videoVolumeValue;
                    TextView volumePercent = (TextView) AppHelpers.findChildViewById(id, rootView);
                    if (volumePercent != null) {
                        id = R.id.videoVolumeSeekBar;
                        // Each result is cast to its field's class, so a view of another class
                        // under that id throws ClassCastException instead of being reported.
                        AppCompatSeekBar volumeSeekBar = (AppCompatSeekBar) AppHelpers.findChildViewById(id, rootView);
                        if (volumeSeekBar != null) {
                            return new FragmentEditVolumeBinding((ConstraintLayout) rootView, cancelButton, doneButton,
                                    volumeTitle, volumePercent, volumeSeekBar);
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

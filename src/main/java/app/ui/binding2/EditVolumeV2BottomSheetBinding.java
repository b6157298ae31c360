/*
 * Collects the volume sheet's views through the private constructor, looking each one up by id
 * under the view given to bind. Every field is filled through find, which hands a missing id's
 * resource name to ErrorReporter.fail. Unlike the bindings that return null, bind always returns
 * the new object.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The volume sheet of the timeline editor (edit_volume_v2_bottom_sheet): root the sheet, its
 * header (primaryText cancels, titleText, secondaryText resets), the clip type's label, the touch
 * area above the sheet, the volume seek bar and its value.
 */
public final class EditVolumeV2BottomSheetBinding implements LayoutBinding {
    /** The sheet's header bar. */
    public static final class Header {
        public final TextView primaryText;
        public final TextView titleText;
        public final TextView secondaryText;

        Header(final TextView primaryText, final TextView titleText, final TextView secondaryText) {
            this.primaryText = primaryText;
            this.titleText = titleText;
            this.secondaryText = secondaryText;
        }
    }

    public final CustomFrameLayout root;
    public final Header header;
    public final TextView typeLabel;
    public final View touchArea;
    public final AppCompatSeekBar seekBar;
    public final TextView valueLabel;

    private EditVolumeV2BottomSheetBinding(final View view) {
        // The root is found by the id root under view, not taken as view itself.
        root = find(view, R.id.root);
        // The header is built from three separate lookups, in the order primaryText, titleText,
        // secondaryText.
        header = new Header(find(view, R.id.primaryText), find(view, R.id.titleText), find(view, R.id.secondaryText));
        typeLabel = find(view, R.id.typeLabel);
        touchArea = find(view, R.id.touchArea);
        seekBar = find(view, R.id.seekBar);
        valueLabel = find(view, R.id.valueLabel);
    }

    /**
     * Because of erasure, the cast to T is unchecked. The real type check happens where the
     * constructor assigns the result to a typed field, so a view of the wrong class throws
     * ClassCastException there rather than inside find.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(final View view, final int id) {
        final View found = AppHelpers.findChildViewById(id, view);
        if (found == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return (T) found;
    }

    public static EditVolumeV2BottomSheetBinding bind(final View view) {
        return new EditVolumeV2BottomSheetBinding(view);
    }
}

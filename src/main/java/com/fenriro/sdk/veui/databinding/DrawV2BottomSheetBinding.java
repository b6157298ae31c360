package com.fenriro.sdk.veui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import com.circliva.circliva.R;
import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.google.android.gms.internal.play_billing.AppHelpers;

import app.crypto.legacy.ErrorReporter;
import binding.LayoutBinding;

/**
 * The draw sheet (draw_v2_bottom_sheet): root the sheet, b its header, c the apply button, d the
 * eyedropper, e the colour palette, f the touch-blocking backdrop, g the line styles, h the opacity
 * tab, i the pipette icon, j the slider's percent label, k and l the undo label and button, m the
 * size/opacity slider, n the size tab, p and q the clear label and button, snackbarAnchor the view that
 * snackbars shown over the sheet are anchored to.
 */
public final class DrawV2BottomSheetBinding implements LayoutBinding {
    /** The sheet's header bar: cancel, title and done. */
    public static final class Header {
        public final TextView closeButton;
        public final TextView titleText;
        public final TextView doneButton;

        Header(final TextView closeButton, final TextView titleText, final TextView doneButton) {
            this.closeButton = closeButton;
            this.titleText = titleText;
            this.doneButton = doneButton;
        }
    }

    public final CustomFrameLayout root;
    public final Header b;
    public final TextView c;
    public final View d;
    public final RecyclerView e;
    public final View f;
    public final RecyclerView g;
    public final TextView h;
    public final ImageView i;
    public final TextView j;
    public final TextView k;
    public final View l;
    public final AppCompatSeekBar m;
    public final TextView n;
    public final TextView p;
    public final View q;
    public final View snackbarAnchor;

    private DrawV2BottomSheetBinding(final View view) {
        root = (CustomFrameLayout) view;
        b = new Header(find(view, R.id.closeButton), find(view, R.id.titleText), find(view, R.id.doneButton));
        c = find(view, R.id.drawApplyButton);
        d = find(view, R.id.drawEyedropper);
        e = find(view, R.id.drawColorsList);
        f = find(view, R.id.drawBackdrop);
        g = find(view, R.id.drawLinesList);
        h = find(view, R.id.drawOpacityTab);
        i = find(view, R.id.drawPipetteIcon);
        j = find(view, R.id.drawPercentText);
        k = find(view, R.id.drawUndoText);
        l = find(view, R.id.drawUndoButton);
        m = find(view, R.id.drawSeekBar);
        n = find(view, R.id.drawSizeTab);
        p = find(view, R.id.drawClearText);
        q = find(view, R.id.drawClearButton);
        snackbarAnchor = find(view, R.id.snackbarAnchor);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(final View view, final int id) {
        final View found = AppHelpers.findChildViewById(id, view);
        if (found == null) {
            ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return (T) found;
    }

    /** The slider's percent label (j), under the name SeekBarListener kind 3 reads it by. */
    public TextView getValueText() {
        return j;
    }

    public static DrawV2BottomSheetBinding bind(final View view) {
        return new DrawV2BottomSheetBinding(view);
    }
}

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
 * The draw sheet (draw_v2_bottom_sheet): root the sheet, header its header, then its views under their ids:
 * the apply button, the eyedropper, the colour palette, the touch-blocking backdrop, the line styles, the
 * opacity tab, the pipette icon, the slider's percent label, the undo label and button, the
 * size/opacity slider, the size tab, the clear label and button, snackbarAnchor the view that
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
    public final Header header;
    public final TextView drawApplyButton;
    public final View drawEyedropper;
    public final RecyclerView drawColorsList;
    public final View drawBackdrop;
    public final RecyclerView drawLinesList;
    public final TextView drawOpacityTab;
    public final ImageView drawPipetteIcon;
    public final TextView drawPercentText;
    public final TextView drawUndoText;
    public final View drawUndoButton;
    public final AppCompatSeekBar drawSeekBar;
    public final TextView drawSizeTab;
    public final TextView drawClearText;
    public final View drawClearButton;
    public final View snackbarAnchor;

    private DrawV2BottomSheetBinding(final View view) {
        root = (CustomFrameLayout) view;
        header = new Header(find(view, R.id.closeButton), find(view, R.id.titleText), find(view, R.id.doneButton));
        drawApplyButton = find(view, R.id.drawApplyButton);
        drawEyedropper = find(view, R.id.drawEyedropper);
        drawColorsList = find(view, R.id.drawColorsList);
        drawBackdrop = find(view, R.id.drawBackdrop);
        drawLinesList = find(view, R.id.drawLinesList);
        drawOpacityTab = find(view, R.id.drawOpacityTab);
        drawPipetteIcon = find(view, R.id.drawPipetteIcon);
        drawPercentText = find(view, R.id.drawPercentText);
        drawUndoText = find(view, R.id.drawUndoText);
        drawUndoButton = find(view, R.id.drawUndoButton);
        drawSeekBar = find(view, R.id.drawSeekBar);
        drawSizeTab = find(view, R.id.drawSizeTab);
        drawClearText = find(view, R.id.drawClearText);
        drawClearButton = find(view, R.id.drawClearButton);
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

    /** The slider's percent label (drawPercentText), under the name SeekBarListener kind 3 reads it by. */
    public TextView getValueText() {
        return drawPercentText;
    }

    public static DrawV2BottomSheetBinding bind(final View view) {
        return new DrawV2BottomSheetBinding(view);
    }
}

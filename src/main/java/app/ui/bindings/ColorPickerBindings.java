package app.ui.bindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import app.crypto.legacy.ErrorReporter;

import com.fenriro.sdk.core.ui.widget.ColorSeekBar;
import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.fenriro.sdk.core.ui.widget.PhotoshopColorPickerView;

import binding.LayoutBinding;
import app.ui.binding.HeaderBinding;

/**
 * Holds the views of the color picker layout. Only root may be null; the seek bar and picker view
 * are always required.
 */
public final class ColorPickerBindings implements LayoutBinding {

    @Nullable
    public final CustomFrameLayout root;

    public final HeaderBinding header;

    @NonNull
    public final ColorSeekBar colorSeekBar;

    @NonNull
    public final PhotoshopColorPickerView colorPicker;

    /**
     * Arguments are stored as given and not checked, so the nullness markers bind callers only.
     */
    public ColorPickerBindings(@Nullable CustomFrameLayout root, HeaderBinding header,
                               @NonNull ColorSeekBar colorSeekBar, @NonNull PhotoshopColorPickerView colorPicker) {
        this.root = root;
        this.header = header;
        this.colorSeekBar = colorSeekBar;
        this.colorPicker = colorPicker;
    }

    /** The gradient palette (gradientPaletteView), under the name that the color picker's Done reads it by. */
    @NonNull
    public PhotoshopColorPickerView getPaletteView() {
        return colorPicker;
    }

    /**
     * Binds color_picker_bottom_sheet (ColorPickerSheet's binding): the header bar, the seek bar, the palette; the
     * container and the snackbar anchor must be there but are not kept. A missing view is reported and gives null.
     */
    public static ColorPickerBindings bind(@NonNull View view) {
        CustomFrameLayout root = (CustomFrameLayout) view;
        int missingId = R.id.bottomActionsView;
        View bottomActionsView = AppHelpers.findChildViewById(R.id.bottomActionsView, view);
        if (bottomActionsView != null) {
            HeaderBinding header = HeaderBinding.bindTitleBar(bottomActionsView);
            missingId = R.id.colorSeekBar;
            ColorSeekBar colorSeekBar = (ColorSeekBar) AppHelpers.findChildViewById(R.id.colorSeekBar, view);
            if (colorSeekBar != null) {
                missingId = R.id.containerView;
                if ((ConstraintLayout) AppHelpers.findChildViewById(R.id.containerView, view) != null) {
                    missingId = R.id.gradientPaletteView;
                    PhotoshopColorPickerView colorPicker = (PhotoshopColorPickerView) AppHelpers.findChildViewById(R.id.gradientPaletteView, view);
                    if (colorPicker != null) {
                        missingId = R.id.snackbarAnchor;
                        if (AppHelpers.findChildViewById(R.id.snackbarAnchor, view) != null) {
                            return new ColorPickerBindings(root, header, colorSeekBar, colorPicker);
                        }
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: " + view.getResources().getResourceName(missingId));
        return null;
    }

    /** The picker view (gradientPaletteView) that SeekBarListener kind 8 shows the seek bar's colour on. */
    @NonNull
    public PhotoshopColorPickerView getColorPreview() {
        return colorPicker;
    }

    /** ColorPickerSheet's names: the sheet (root), its title bar (header), the seek bar and the colour preview. */
    public CustomFrameLayout getBottomSheet() {
        return root;
    }

    public HeaderBinding getIncludeTitle() {
        return header;
    }

    @NonNull
    public ColorSeekBar getSbOpacitySeekbar() {
        return colorSeekBar;
    }

    @NonNull
    public PhotoshopColorPickerView getIvColorpickerMiddle() {
        return colorPicker;
    }

}

package app.ui.bindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

    /** The picker view (gradientPaletteView) that SeekBarListener kind 8 shows the seek bar's colour on. */
    @NonNull
    public PhotoshopColorPickerView getColorPreview() {
        return colorPicker;
    }

}

/*
 * Supplies one value for a PhotoshopColorPickerView, chosen by the type given at construction.
 * Types 0, 1 and 2 return the radius_14, ring radius and ring stroke dimensions as Float pixels.
 * Any other type returns a new ring stroke paint from the view. Each call reads the view's
 * resources again.
 */
package app.ui.widget;

import com.fenriro.sdk.core.ui.widget.PhotoshopColorPickerView;
import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class PhotoshopPickerDimensionProvider implements Function0 {
    public final int type;
    public final PhotoshopColorPickerView view;

    public PhotoshopPickerDimensionProvider(PhotoshopColorPickerView photoshopColorPickerView, int n) {
        this.type = n;
        this.view = photoshopColorPickerView;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            default: {
                return this.view.createRingStrokePaint();
            }
            case 2: {
                Float f = Float.valueOf((float)this.view.getResources().getDimensionPixelSize(R.dimen.gradient_color_palette_ring_stroke));
                return f;
            }
            case 1: {
                Float f = Float.valueOf((float)this.view.getResources().getDimensionPixelSize(R.dimen.gradient_color_palette_ring_radius));
                return f;
            }
            case 0: {
                Float f = Float.valueOf((float)this.view.getResources().getDimensionPixelSize(R.dimen.radius_14));
                return f;
            }
        }
    }
}

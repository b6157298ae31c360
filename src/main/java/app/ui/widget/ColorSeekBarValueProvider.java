/*
 * Supplies one value for a ColorSeekBar, chosen by an int type fixed at construction. Types 1, 2
 * and 3 return the thumb radius, thumb stroke and track height dimensions as Float pixels. Type 0
 * and every other type return what ColorSeekBar's static methods give for this bar.
 */
package app.ui.widget;

import com.fenriro.sdk.core.ui.widget.ColorSeekBar;
import com.circliva.circliva.R;

import kotlin.jvm.functions.Function0;

public final class ColorSeekBarValueProvider implements Function0 {
    public final int type;
    public final ColorSeekBar seekBar;

    public ColorSeekBarValueProvider(ColorSeekBar colorSeekBar, int n) {
        this.type = n;
        this.seekBar = colorSeekBar;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            default: {
                return ColorSeekBar.a(this.seekBar);
            }
            case 0: {
                return ColorSeekBar.b(this.seekBar);
            }
            case 1: {
                // getDimensionPixelSize rounds the dimension to whole pixels before the Float
                // conversion.
                Float f = Float.valueOf((float)this.seekBar.getResources().getDimensionPixelSize(R.dimen.color_seek_bar_thumb_radius));
                return f;
            }
            case 2: {
                Float f = Float.valueOf((float)this.seekBar.getResources().getDimensionPixelSize(R.dimen.color_seek_bar_thumb_stroke));
                return f;
            }
            case 3: {
                Float f = Float.valueOf((float)this.seekBar.getResources().getDimensionPixelSize(R.dimen.color_seek_bar_track_height));
                return f;
            }
        }
    }
}

/*
 * Maps between ThemeColor entries, their color resource ids and resolved color values. The
 * constructor lists each entry's colorId in declaration order and keeps the default theme's id.
 * resolveColor swaps an id for its dark or light counterpart, and findColorId goes from a resolved
 * color back to an id.
 */
package font;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class ThemeColors {

    public final ArrayList colorIds;
    /** The same color ids under the name EditorTextFragment's color list reads them by (EditorActionFunction kind 3). */
    public final ArrayList colors;
    public final int defaultColor;

    public ThemeColors() {

        ThemeColor.Companion.getClass();

        ThemeColor[] themes = ThemeColor.values();
        ArrayList ids = new ArrayList(themes.length);

        for (ThemeColor theme : themes) {
            ids.add(theme.colorId);
        }

        this.colorIds = ids;
        // colors and colorIds are the same list object, so a change through one shows in the
        // other.
        this.colors = ids;

        ThemeColor.Companion.getClass();

        this.defaultColor = ThemeColor.defaultTheme.colorId;
    }

    public static int resolveColor(int colorId, boolean dark) {

        ThemeColor.Companion.getClass();

        ThemeColor theme = ThemeColor.defaultTheme;

        theme.getClass();

        ThemeColor match = null;

        ThemeColor[] values = ThemeColor.values();

        for (ThemeColor candidate : values) {

            if (candidate.colorId == colorId) {

                match = candidate;

                break;
            }
        }

        // An unknown id falls back to ThemeColor.defaultTheme rather than failing.
        if (match != null) {

            theme = match;
        }

        Map colors;

        if (dark) {

            colors = ThemeColor.darkColors;

        } else {

            colors = ThemeColor.lightColors;
        }

        // MapsKt.getValue throws NoSuchElementException if the chosen map lacks the theme. The
        // result is the counterpart theme's colorId, not a resolved color.
        Object mapped = MapsKt.getValue(colors, theme);

        return ((ThemeColor) mapped).colorId;
    }

    public static Integer findColorId(Context context, int color) {

        context.getClass();

        ThemeColor.Companion.getClass();

        ThemeColor match = null;

        ThemeColor[] themes = ThemeColor.values();

        for (ThemeColor theme : themes) {

            // The comparison uses colors resolved through the context, so the match depends on its
            // current configuration. The first entry in declaration order wins, and null means
            // none matched.
            if (color == context.getColor(theme.colorId)) {

                match = theme;

                break;
            }
        }

        if (match != null) {

            return Integer.valueOf(match.colorId);
        }

        return null;
    }
}

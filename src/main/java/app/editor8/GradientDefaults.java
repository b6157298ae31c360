/*
 * Holds one crop options value, built once when the class loads, for use as a default.
 */
package app.editor8;

import android.util.Pair;

import app.crop.CropOptions;

public abstract class GradientDefaults {
    public static final CropOptions DEFAULT_PARAMS;

    static {
        CropOptions options = new CropOptions(0, false, new Pair<>(1, 1), new float[0], null, 1.0f);
        DEFAULT_PARAMS = options;
    }
}

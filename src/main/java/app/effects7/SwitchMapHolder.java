/*
 * Builds a table once, at class load, from CropMode ordinals to switch case numbers. Ordinal 0
 * maps to 1, ordinal 1 maps to 2, and any other ordinal stays 0.
 */
package app.effects7;

import android.os.Parcelable;

import app.audio2.CropMode;

public abstract class SwitchMapHolder {

    // Maps CropMode ordinals to switch case indices.
    public static final int[] $SwitchMap$app$audio2$CropMode;

    static {
        int[] map = new int[CropMode.values().length];
        try {
            Parcelable.Creator<CropMode> creator = CropMode.CREATOR;
            // Each write has its own try block, so a NoSuchFieldError leaves only that slot at 0
            // and does not stop the rest.
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<CropMode> creator = CropMode.CREATOR;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$audio2$CropMode = map;
    }
}

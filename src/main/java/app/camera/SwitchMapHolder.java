/*
 * Builds static tables that map enum ordinals to switch case numbers, each sized by its enum's
 * value count. The TrackMode table, exposed as $SwitchMap$widget$TrackMode, gives ordinal 1 the
 * case 1 and leaves every other ordinal at 0.
 */
package app.camera;

import enums.IntEnums;
import widget.TrackMode;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$widget$TrackMode;

    static {
        int[] trackModeMap = new int[TrackMode.values().length];
        try {
            trackModeMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$widget$TrackMode = trackModeMap;
        // IntEnums.values(3) sets the size of this table.
        int[] valueMap = new int[IntEnums.values(3).length];
        try {
            valueMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            valueMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}

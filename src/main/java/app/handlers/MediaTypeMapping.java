/*
 * Table indexed by MediaType ordinal, for switching on a MediaType: it gives 1 for PICTURE, 2 for
 * VIDEO and 0 for every other constant.
 */
package app.handlers;

import app.media.MediaType;

public abstract class MediaTypeMapping {
    public static final int[] $SwitchMap$app$media$MediaType;

    static {
        int[] ordinals = new int[MediaType.values().length];
        try {
            ordinals[MediaType.PICTURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[MediaType.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$media$MediaType = ordinals;
    }
}

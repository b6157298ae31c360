/*
 * Builds a table indexed by ValidationResult ordinal in which slot 0 holds 1 and every other slot
 * holds 0. SelectedThumbnailAdapter loads the image only for 1.
 */
package app.gallery4;

import app.gallery3.ValidationResult;

public abstract class SingleStateSwitchMap {
    public static final int[] $SwitchMap$app$gallery3$ValidationResult;

    static {
        int[] is = new int[ValidationResult.values().length];
        try {
            ValidationResult validationResult = ValidationResult.VALID_FILE;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$gallery3$ValidationResult = is;
    }
}

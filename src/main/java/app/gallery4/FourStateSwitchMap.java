/*
 * Builds a table once, at class load, indexed by ValidationResult ordinal: slots 0 to 3 hold 1 to
 * 4 and any further slots hold 0.
 */
package app.gallery4;

import app.gallery3.ValidationResult;

public abstract class FourStateSwitchMap {
    public static final int[] $SwitchMap$app$gallery3$ValidationResult;

    static {
        // The length follows the enum's constant count at run time, not a fixed number.
        int[] is = new int[ValidationResult.values().length];
        // Each write is guarded against NoSuchFieldError, which leaves that slot at 0 instead of
        // failing class loading.
        try {
            ValidationResult validationResult = ValidationResult.VALID_FILE;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ValidationResult validationResult = ValidationResult.VALID_FILE;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ValidationResult validationResult = ValidationResult.VALID_FILE;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ValidationResult validationResult = ValidationResult.VALID_FILE;
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$gallery3$ValidationResult = is;
    }
}

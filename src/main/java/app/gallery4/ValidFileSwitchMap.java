/*
 * Builds a table indexed by ValidationResult ordinal in which slot 0 holds 1, slot 3 holds 2 and
 * all other slots hold 0.
 */
package app.gallery4;

import app.gallery3.ValidationResult;

public abstract class ValidFileSwitchMap {
    public static final int[] $SwitchMap$app$gallery3$ValidationResult;

    static {
        int[] is = new int[ValidationResult.values().length];
        try {
            ValidationResult validationResult = ValidationResult.VALID_FILE;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        // Slots 1 and 2 stay 0, the same value that any unset constant gets.
        try {
            ValidationResult validationResult = ValidationResult.VALID_FILE;
            is[3] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$gallery3$ValidationResult = is;
    }
}

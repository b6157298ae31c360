/*
 * Static lookup table from ModelItem slots to case numbers 1 to 4, filled once when the class
 * loads.
 */
package app.interaction;

import app.editor9.ModelItem;

public abstract class QuestionKindMap {

    // Maps item kinds to switch case numbers.
    public static final int[] $SwitchMap$vc$ModelItem;

    static {
        int[] mapping = new int[ModelItem.values().length];
        try {
            ModelItem kind = ModelItem.QUESTION;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ModelItem kind = ModelItem.QUESTION;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ModelItem kind = ModelItem.QUESTION;
            // Slot 3 gets 3 and slot 2 gets 4, and unset slots stay 0. ModelItem needs at least
            // four constants, or these stores throw an uncaught ArrayIndexOutOfBoundsException.
            mapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ModelItem kind = ModelItem.QUESTION;
            mapping[2] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$vc$ModelItem = mapping;
    }

}

/*
 * Shared item diff callback that QuizAdapter passes to its list differ.
 */
package app.interaction;

import app.editor3.ItemDiffCallback;

public abstract class QuizDefaults {

    public static final ItemDiffCallback defaultDiff = new ItemDiffCallback(
        24
    );

}

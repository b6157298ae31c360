/*
 * Holds one Android Context; getClass() rejects a null argument with NullPointerException.
 */
package app.editor9;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        context.getClass();
        this.context = context;
    }
}

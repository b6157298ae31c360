/*
 * Holds one Context, and getClass() makes a null argument throw NullPointerException at
 * construction.
 */
package app.camera.reset;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        context.getClass();
        this.context = context;
    }
}

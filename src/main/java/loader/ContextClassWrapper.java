/*
 * Passes its context and component class unchanged to ContextComponent's constructor.
 */
package loader;

import android.content.Context;

import content.ContextComponent;

public final class ContextClassWrapper extends ContextComponent {
    public ContextClassWrapper(Context context, Class componentClass) {
        super(context, componentClass);
    }
}

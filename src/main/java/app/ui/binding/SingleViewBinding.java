package app.ui.binding;

import android.view.View;

/**
 * Wraps one root view, stored as passed and never replaced.
 */
public final class SingleViewBinding implements binding.LayoutBinding {
    public final View rootView;

    public SingleViewBinding(View rootView) {
        this.rootView = rootView;
    }

    /** The root, as the camera's last-media binding (ArgumentThunk kind 5) reads it. */
    public View getRoot() {
        return rootView;
    }
}

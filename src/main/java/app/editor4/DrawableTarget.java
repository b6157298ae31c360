package app.editor4;

import android.graphics.drawable.Drawable;

import animation.AnimatedDrawable;
import app.editor7.EditorLambda2;
import engine.LoadException;
import request.LoadListener;
import target.LoadTarget;

/**
 * Forwards only AnimatedDrawable results to callback. Other drawables and load failures are
 * ignored.
 */
public final class DrawableTarget implements LoadListener {

    public final EditorLambda2 callback;

    public DrawableTarget(EditorLambda2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onResourceReady(int dataSource, Object resource, Object model) {
        Drawable drawable = (Drawable) resource;
        // A null model, or a dataSource of 0, throws NullPointerException before the callback
        // runs.
        model.getClass();
        if (dataSource == 0) {
            throw null;
        }
        if (drawable instanceof AnimatedDrawable) {
            callback.invoke(drawable);
        }
    }

    @Override
    public final void onLoadFailed(LoadException error, LoadTarget target) {
        target.getClass();
    }
}

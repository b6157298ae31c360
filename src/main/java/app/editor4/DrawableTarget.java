/*
 * Glide drawable listener that hands a loaded drawable to the EditorLambda2 callback only when it
 * is an animated GifDrawable, so static images and failures reach no callback. Both methods return
 * false, so Glide still delivers the result or failure to the request's target as usual.
 */
package app.editor4;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.editor7.EditorLambda2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class DrawableTarget implements RequestListener<Drawable> {

    public final EditorLambda2 callback;

    public DrawableTarget(EditorLambda2 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A null model, or a null dataSource, throws NullPointerException before the callback
        // runs.
        model.getClass();
        if (dataSource == null) {
            throw null;
        }
        // Any drawable that is not a GifDrawable is ignored and the callback is not called.
        if (resource instanceof GifDrawable) {
            callback.invoke(resource);
        }
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A null target throws NullPointerException; otherwise the failure is left to Glide.
        target.getClass();
        return false;
    }
}

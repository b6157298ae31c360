/*
 * Glide bitmap listener that wraps a loaded bitmap in a BitmapDrawable built with the ImageView's
 * resources and passes it to onLoaded; on failure it calls onFailed. Kind 0 calls both callbacks
 * as plain function types. Any other kind first casts them to CallbackDispatcher and
 * SwitchedThunk0, so callbacks of other types throw ClassCastException at that point. Both methods
 * return false, leaving Glide to deliver the outcome to the target too.
 */
package app.editor4;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.handlers.CallbackDispatcher;
import camera.SwitchedThunk0;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageTarget implements RequestListener<Bitmap> {
    /**
     * Used only for its Resources, which give the wrapped drawable that view's display density.
     */
    public final ImageView imageView;
    public final Function0 onFailed;
    public final int kind;
    public final Function1 onLoaded;

    public ImageTarget(Function0 onFailed, Function1 onLoaded, ImageView imageView, int kind) {
        this.kind = kind;
        this.onFailed = onFailed;
        this.onLoaded = onLoaded;
        this.imageView = imageView;
    }

    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource result, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                // A null model, or a null result, throws NullPointerException before anything is
                // wrapped.
                model.getClass();
                if (result == null) {
                    throw null;
                }
                Resources resources0 = imageView.getResources();
                resources0.getClass();
                onLoaded.invoke(new BitmapDrawable(resources0, resource));
                break;
            default:
                // Same null checks as kind 0, followed by the cast of onLoaded.
                model.getClass();
                if (result == null) {
                    throw null;
                }
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.onLoaded;
                Resources resources1 = imageView.getResources();
                resources1.getClass();
                callbackDispatcher.invoke(new BitmapDrawable(resources1, resource));
                break;
        }
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException source, Object model, Target<Bitmap> exception, boolean isFirstResource) {
        // A null target throws NullPointerException before either failure callback runs.
        exception.getClass();
        switch(this.kind) {
            case 0:
                this.onFailed.invoke();
                break;
            default:
                ((SwitchedThunk0) this.onFailed).invoke();
                break;
        }
        return false;
    }
}

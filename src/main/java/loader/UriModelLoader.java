/*
 * Loads media store URIs on API 29 or later. handles decides whether a URI qualifies.
 * buildLoadData pairs a ThumbnailTarget key for the URI with a BitmapCallback fetcher, which
 * receives the application context, both delegate loaders, the requested size, the options and the
 * data class.
 */
package loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.internal.play_billing.AppHelpers;

import keys.ThumbnailTarget;

import models.LoadData;
import models.ModelLoader;

import options.Options;

public final class UriModelLoader implements ModelLoader {
    public final Context context;
    public final ModelLoader fileLoader;
    public final ModelLoader streamLoader;
    public final Class dataClass;

    public UriModelLoader(Context context, ModelLoader modelLoader, ModelLoader modelLoader2, Class cls) {
        // Keeps the application context, so the loader does not hold a shorter-lived context.
        this.context = context.getApplicationContext();
        this.fileLoader = modelLoader;
        this.streamLoader = modelLoader2;
        this.dataClass = cls;
    }

    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        // Only on API 29 or later, and only for media store URIs.
        return Build.VERSION.SDK_INT >= 29 && com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, Options options) {
        Uri uri = (Uri) obj;
        // The key is built from the URI alone, so the same URI at different sizes or options gets
        // the same key.
        ThumbnailTarget obj2 = new ThumbnailTarget(uri);
        return new LoadData(obj2, new BitmapCallback(this.context, this.fileLoader, this.streamLoader, uri, width, height, options, this.dataClass));
    }
}

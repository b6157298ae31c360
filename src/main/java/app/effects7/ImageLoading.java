/*
 * Glide-based image loading into an ImageView. Three static helpers cast the given ImageLoading to
 * GlideImageLoader, turn flag bits back into default arguments, build RequestOptions and start the
 * request. There are also abstract blocking and sized loads plus a cached-load default. loadInto
 * shows a tiny thumbnail first and reports through callbacks. loadWithSize serves a bitmap from
 * the loader's own cache when one is held. loadWithOptions can set an HTTP timeout and, unless
 * told otherwise, bypasses both Glide caches.
 */
package app.effects7;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.ui.DispatchAction;
import app.editor4.GlideImageLoader;
import app.editor4.ImageTarget;
import app.editor9.ModuleRegistrar;
import app.gallery3.CacheHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import gallery.preview.PreviewProvider;
import gallery.preview.PreviewViewCallback;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public interface ImageLoading {

    // Bits in flags mark arguments left at their defaults.
    static void loadInto(ImageLoading imageLoading, ImageView view, Uri uri, Integer placeholder, Integer error, PreviewViewCallback onLoaded, PreviewProvider onFailed, int flags) {
        Function0 failedCallback = onFailed;
        Function1 loadedCallback = onLoaded;
        // Bit 4 drops the placeholder and bit 8 drops the error drawable. For example, flags 0x0C
        // clears both, so neither is applied below.
        if ((flags & 4) != 0) {
            placeholder = null;
        }
        if ((flags & 8) != 0) {
            error = null;
        }
        // Bits 0x80 and 0x100 replace the loaded and failed callbacks with fixed default objects,
        // overriding whatever the caller passed.
        if ((flags & 0x80) != 0) {
            loadedCallback = new ModuleRegistrar(5);
        }
        if ((flags & 0x100) != 0) {
            failedCallback = new DispatchAction(3);
        }
        // The cast throws ClassCastException for any implementation other than GlideImageLoader.
        GlideImageLoader glideLoader = (GlideImageLoader) imageLoading;
        glideLoader.getClass();
        view.getClass();
        uri.getClass();
        BaseRequestOptions options = new RequestOptions();
        // Glide option calls change options in place, so the ignored return values lose nothing.
        // CenterCrop is applied here whatever the view's scale type.
        RequestOptions opts = (RequestOptions) options.transform(new CenterCrop());
        if (error != null) {
            RequestOptions opts1 = (RequestOptions) options.error(error);
        }
        if (placeholder != null) {
            options.placeholder(placeholder.intValue());
        }
        // thumbnail(0.01F) first shows a copy at one percent of full size while the full bitmap
        // loads. ImageTarget receives both callbacks and the view.
        glideLoader.requestManager.asBitmap().load(uri).apply(options).thumbnail(0.01F).listener(new ImageTarget(failedCallback, loadedCallback, view, 0)).into(view);
    }

    /**
     * Only bit 4 is honoured here. A null error leaves the library default unchanged.
     */
    static void loadWithSize(ImageLoading imageLoading, ImageView view, Uri uri, Integer placeholder, Integer error, int cornerRadius, int flags) {
        if ((flags & 4) != 0) {
            placeholder = null;
        }
        GlideImageLoader glideLoader = (GlideImageLoader) imageLoading;
        glideLoader.getClass();
        uri.getClass();
        BaseRequestOptions options = new RequestOptions();
        // A positive radius crops and then rounds the corners. Otherwise CENTER_INSIDE views keep
        // the whole image and every other scale type is center-cropped. For example, radius 12
        // gives CenterCrop followed by RoundedCorners(12).
        if (cornerRadius > 0) {
            RequestOptions opts = (RequestOptions) options.transforms(new CenterCrop(), new RoundedCorners(cornerRadius));
        } else if (view.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
            RequestOptions opts = (RequestOptions) options.transform(new CenterInside());
        } else {
            RequestOptions opts = (RequestOptions) options.transform(new CenterCrop());
        }
        if (error != null) {
            RequestOptions opts = (RequestOptions) options.error(error.intValue());
        }
        if (placeholder != null) {
            RequestOptions opts1 = (RequestOptions) options.placeholder(placeholder.intValue());
        }
        CacheHolder cacheHolder = glideLoader.options;
        cacheHolder.getClass();
        // Looks up the uri in the loader's own bitmap cache; a hit avoids fetching from the uri at
        // all.
        Bitmap bitmap = (Bitmap) cacheHolder.cache.get(uri);
        uri.toString();
        com.bumptech.glide.RequestManager requestManager = glideLoader.requestManager;
        if (bitmap == null) {
            requestManager.getClass();
            // Cache miss: Glide fetches the uri as a drawable with the transforms and drawables
            // chosen above.
            requestManager.asDrawable().load(uri).apply(options).into(view);
            return;
        }
        requestManager.getClass();
        // Cache hit: the held bitmap is loaded directly with disk caching off, so Glide writes no
        // copy to disk, and then the same transforms are applied.
        requestManager.asDrawable().load(bitmap).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).apply(options).into(view);
    }

    static void loadWithOptions(ImageLoading imageLoading, ImageView view, Uri uri, Integer placeholder, Integer error, int cornerRadius, int timeoutMs, int flags) {
        // Bits 4, 8, 0x20 and 0x80 reset the placeholder, error, corner radius and timeout; bit
        // 0x40 controls the cache bypass below.
        if ((flags & 4) != 0) {
            placeholder = null;
        }
        if ((flags & 8) != 0) {
            error = null;
        }
        if ((flags & 0x20) != 0) {
            cornerRadius = 0;
        }
        // cropFlag is 1 unless bit 0x40 is set. When it is 1, both the disk and memory caches are
        // skipped, so each call fetches afresh.
        int cropFlag = (flags & 0x40) != 0 ? 0 : 1;
        if ((flags & 0x80) != 0) {
            timeoutMs = 0;
        }
        GlideImageLoader glideLoader = (GlideImageLoader) imageLoading;
        glideLoader.getClass();
        view.getClass();
        uri.getClass();
        BaseRequestOptions options = new RequestOptions();
        // The timeout in milliseconds affects only Glide's HTTP URL loader; zero or a negative
        // value keeps its default.
        if (timeoutMs > 0) {
            options.set(HttpGlideUrlLoader.TIMEOUT, timeoutMs);
        }
        if (cornerRadius > 0) {
            RequestOptions opts = (RequestOptions) options.transforms(new CenterCrop(), new RoundedCorners(cornerRadius));
        } else if (view.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
            RequestOptions opts = (RequestOptions) options.transform(new CenterInside());
        } else {
            RequestOptions opts = (RequestOptions) options.transform(new CenterCrop());
        }
        if (error != null) {
            RequestOptions opts1 = (RequestOptions) options.error(error);
        }
        if (placeholder != null) {
            RequestOptions opts2 = (RequestOptions) options.placeholder(placeholder.intValue());
        }
        if (cropFlag != 0) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
        }
        // Loads as a bitmap with no thumbnail or listener, unlike loadInto.
        glideLoader.requestManager.asBitmap().load(uri).apply(options).into(view);
    }

    /**
     * Loads the image at dataUri, blocking the calling thread; rounded skips both caches.
     */
    Bitmap loadBitmap(boolean rounded, Uri dataUri);

    /**
     * Loads the image into target at width by height; applyPlaceholder shows one while loading.
     */
    void loadInto(ImageView target, Uri uri, boolean applyPlaceholder, int width, int height);

    /**
     * The cached load, as CameraLayoutsManager samples a background image's clear color.
     */
    default Bitmap loadBitmap(Uri dataUri) {
        return loadBitmap(false, dataUri);
    }
}

/*
 * Implements ImageLoading on a single Glide RequestManager chosen at construction, so loads follow
 * that owner's lifecycle. A fragment takes priority over a view, and a view over a plain context.
 * For a view, the code walks up the hierarchy to find the fragment that contains it, falling back
 * to the activity or the application. loadBitmap fetches a bitmap synchronously at its source size
 * and scales it through CommonUtils, while loadInto starts an asynchronous load into an ImageView
 * at a fixed size.
 */
package app.editor4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.effects7.ImageLoading;
import app.gallery3.CacheHolder;
import app.utils.CommonUtils;
import collection.KeyedMap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import manager.FragmentRetriever;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import util.Checks;

public final class GlideImageLoader implements ImageLoading {

    public final com.bumptech.glide.RequestManager requestManager;
    public final CacheHolder options;

    /**
     * Each set bit of variant discards one argument: 1 drops context, 2 drops view and 4 drops
     * fragment. For example, variant 6 with all three given keeps only context, which then picks
     * the manager.
     */
    public GlideImageLoader(Context context, View view, Fragment fragment, CacheHolder options, int variant) {
        if ((variant & 1) != 0) {
            context = null;
        }
        if ((variant & 2) != 0) {
            view = null;
        }
        if ((variant & 4) != 0) {
            fragment = null;
        }
        // A null options throws NullPointerException before any manager is picked.
        options.getClass();
        this.options = options;
        com.bumptech.glide.RequestManager manager;
        if (fragment != null) {
            manager = com.bumptech.glide.Glide.with(fragment);
        } else if (view != null) {
            FragmentRetriever glide = new FragmentRetriever(Glide.get(view.getContext()).getRequestManagerRetriever());
            glide.getClass();
            // Off the main thread, the view path always uses the application-context manager,
            // which is tied to no activity or fragment.
            boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
            if (!mainThread) {
                manager = glide.forContext(view.getContext().getApplicationContext());
            } else {
                Checks.checkNotNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
                // If no Activity stands behind the view's context, or it is not a
                // FragmentActivity, the application-context manager is used as well.
                Activity activity = FragmentRetriever.findActivity(view.getContext());
                if (activity == null) {
                    manager = glide.forContext(view.getContext().getApplicationContext());
                } else if (activity instanceof FragmentActivity) {
                    FragmentActivity fragActivity = (FragmentActivity) activity;
                    KeyedMap fragmentManagerMap = glide.viewFragments;
                    // The map belongs to the retriever. It is emptied before being filled from the
                    // activity's fragments and emptied again afterwards, so no views stay
                    // referenced between calls.
                    fragmentManagerMap.clear();
                    FragmentRetriever.collectFragments(fragActivity.getSupportFragmentManager().getFragments(), fragmentManagerMap);
                    View activityRoot = fragActivity.findViewById(android.R.id.content);
                    Fragment topFragment = null;
                    // Walk up from the view until a fragment's root view or the content view is reached
                    while (!view.equals(activityRoot)) {
                        topFragment = fragmentManagerMap.get(view);
                        if (topFragment != null) {
                            break;
                        }
                        // Reaching a parent that is not a View ends the walk with no fragment.
                        if (view.getParent() instanceof View) {
                            view = (View) view.getParent();
                        } else {
                            topFragment = null;
                            break;
                        }
                    }
                    fragmentManagerMap.clear();
                    // A view inside a fragment gets that fragment's manager; any other view gets
                    // the activity's.
                    if (topFragment != null) {
                        manager = glide.forFragment(topFragment);
                    } else {
                        manager = glide.forActivity(fragActivity);
                    }
                } else {
                    manager = glide.forContext(view.getContext().getApplicationContext());
                }
            }
        } else if (context instanceof FragmentActivity) {
            manager = com.bumptech.glide.Glide.with((FragmentActivity) context);
        } else if (context instanceof Activity) {
            // A plain Activity that is not a FragmentActivity gets a manager for its application
            // context, not one tied to the activity.
            manager = com.bumptech.glide.Glide.with(((Activity) context).getApplicationContext());
        } else {
            context.getClass();
            manager = com.bumptech.glide.Glide.with(context);
        }
        manager.getClass();
        this.requestManager = manager;
    }

    // The blocking get() throws its checked failures on, undeclared, as the interface has none.
    @lombok.SneakyThrows
    @Override
    public final Bitmap loadBitmap(boolean rounded, Uri dataUri) {
        // A null Uri throws NullPointerException before any request is made.
        dataUri.getClass();
        BaseRequestOptions options = new RequestOptions();
        // Rounded loads skip both the disk and memory caches, so each call decodes the source
        // again.
        if (rounded) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.skipMemoryCache(true);
        }
        // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the bitmap arrives
        // at its source dimensions. get() blocks the calling thread until decoding finishes or
        // fails.
        Object resource = requestManager.asBitmap().load(dataUri).apply(options).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        resource.getClass();
        // The source-size bitmap goes to CommonUtils.scaleBitmapToFit with 4096, and that result
        // is returned.
        return CommonUtils.scaleBitmapToFit(4096, (Bitmap) resource);
    }

    @Override
    public final void loadInto(ImageView target, Uri uri, boolean applyPlaceholder, int width, int height) {
        // A null Uri throws NullPointerException; the load itself finishes asynchronously, after
        // this method returns.
        uri.getClass();
        com.bumptech.glide.RequestManager manager = requestManager;
        manager.getClass();
        // Fresh options are built on each call. The flag signs the load (its own cache entry), and
        // override fixes the size to width by height.
        manager.asDrawable().load(uri).apply(new RequestOptions().signature(new ObjectKey(applyPlaceholder)).override(width, height)).into(target);
    }
}

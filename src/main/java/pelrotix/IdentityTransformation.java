/*
 * A Glide Transformation that hands back the given resource unchanged and writes nothing into the
 * disk cache key; INSTANCE is one shared copy.
 */
package pelrotix;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation implements Transformation {

    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {

        return resource;
    }
}

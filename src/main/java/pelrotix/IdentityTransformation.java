package pelrotix;

import android.content.Context;

import java.security.MessageDigest;

import imaging.ApplyEffectContinuation;

import transform.ResourceTransform;

/**
 * Transformation that returns the resource unchanged. Share INSTANCE rather than creating new
 * objects.
 */
public final class IdentityTransformation implements ResourceTransform {

    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    /**
     * Writes nothing into the digest, so this transformation adds nothing to the key.
     */
    @Override
    public final void updateCacheKey(MessageDigest messageDigest) {

    }

    @Override
    public final ApplyEffectContinuation transform(Context context, ApplyEffectContinuation resource, int i, int i2) {

        return resource;
    }
}

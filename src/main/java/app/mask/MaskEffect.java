/*
 * An effect drawable that stands for a mask image at a Uri. It cannot build its own renderer, and
 * every instance reports type 4 and the same cache key. Each instance carries its own random UUID.
 */
package app.mask;

import android.net.Uri;
import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.EffectDrawable;

import effects.MireFenProvider;

import java.util.UUID;

public final class MaskEffect implements EffectDrawable {

    public final UUID uuid;

    public final Uri uri;

    public MaskEffect(Uri uri) {
        // A fresh random UUID per instance means two masks for the same Uri still have different
        // ids.
        this.uuid = UUID.randomUUID();
        this.uri = uri;
    }

    /**
     * Returns "" for Uri.EMPTY or when the lookup throws; it can still return null for a Uri
     * without path segments.
     */
    // Read name: the mask's uri.
    public final Uri getMaskUri() {
        return this.uri;
    }

    public final String getFileName() {
        if (Uri.EMPTY.equals(this.uri)) {
            return "";
        }
        try {
            return this.uri.getLastPathSegment();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    @Override
    public final EffectRenderer createEffectRenderer(Size size) {
        // This always throws. Code that asks for a renderer must therefore handle mask drawables
        // on a separate path before calling this.
        throw new RuntimeException(" For Mask Drawable use External render !!!");
    }

    @Override
    public final String getCacheKey() {
        // The key is constant, so all mask instances share one cache entry.
        return "MASK_SHADER_KEY";
    }

    @Override
    public final RenderParamsProvider getRenderParamsProvider() {
        // Each call builds a new provider object.
        return new MireFenProvider(0);
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final UUID getUuid() {
        return this.uuid;
    }
}

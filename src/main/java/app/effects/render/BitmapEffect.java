/*
 * Describes an effect drawn from one Bitmap, with an int variant that only changes the reported
 * type. Rendering and caching ignore the variant: every case builds a BitmapRenderer over the same
 * bitmap and uses bitmap.toString() as the cache key. The uuid and render params live in
 * EffectBase, and copy() duplicates the params but shares the bitmap.
 */
package app.effects.render;

import android.graphics.Bitmap;
import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.QuadRenderParams;

import java.util.UUID;

public final class BitmapEffect extends EffectBase {
    public final Bitmap bitmap;
    public final int variant;

    public BitmapEffect(UUID uuid, Bitmap bitmap, QuadRenderParams renderParams, int variant) {
        super(uuid, renderParams);
        this.variant = variant;
        // Both uuid and bitmap must be non-null, because getClass() throws NullPointerException on
        // null before the bitmap is stored.
        uuid.getClass();
        bitmap.getClass();
        this.bitmap = bitmap;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public EffectRenderer createEffectRenderer(Size size) {
        switch (this.variant) {
            case 0:
                return new BitmapRenderer(this.bitmap, size);
            case 1:
            default:
                return new BitmapRenderer(this.bitmap, size);
            case 2:
                return new BitmapRenderer(this.bitmap, size);
        }
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public String getCacheKey() {
        switch (this.variant) {
            case 0:
            case 1:
            default:
                return this.bitmap.toString();
            case 2:
                return this.bitmap.toString();
        }
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public int getType() {
        // Variant 0 reports 10, variant 1 reports 12, and 2 or any other value reports 7.
        switch (this.variant) {
            case 0:
                return 10;
            case 1:
                return 12;
            case 2:
            default:
                return 7;
        }
    }

    @Override // s7.Copyable
    public Object copy() {
        switch (this.variant) {
            case 0:
                // The copy keeps uuid, bitmap reference and variant, and takes renderParams.copy() in
                // place of the original params.
                return new BitmapEffect(this.uuid, this.bitmap, this.renderParams.copy(), 0);
            case 1:
                return new BitmapEffect(this.uuid, this.bitmap, this.renderParams.copy(), 1);
            // A variant outside 0 to 2 falls through to here, so its copy carries variant 2;
            // getType reports 7 for both, so the copy's type is unchanged.
            case 2:
            default:
                return new BitmapEffect(this.uuid, this.bitmap, this.renderParams.copy(), 2);
        }
    }
}

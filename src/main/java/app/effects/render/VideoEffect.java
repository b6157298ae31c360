/*
 * Describes an effect drawn from a GifDecoderProvider and a URI, with a fixed type of 2 and the
 * URI string as its cache key. copy() keeps uuid, source and uri and duplicates only the render
 * params.
 */
package app.effects.render;

import android.net.Uri;
import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.QuadRenderParams;
import com.fenriro.sdk.ve.media.GifDecoderProvider;

import java.util.UUID;

/**
 * Video effect keyed by its URI. Each renderer gets its frames from source.open(uri).
 */
public final class VideoEffect extends EffectBase {
    public final GifDecoderProvider source;
    public final Uri uri;

    public VideoEffect(UUID uuid, GifDecoderProvider source, Uri uri, QuadRenderParams renderParams) {
        super(uuid, renderParams);
        // uuid, source and uri must all be non-null; getClass() throws NullPointerException
        // otherwise.
        uuid.getClass();
        source.getClass();
        uri.getClass();
        this.source = source;
        this.uri = uri;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public EffectRenderer createEffectRenderer(Size size) {
        return new VideoRenderer(this.source.open(this.uri), size);
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public String getCacheKey() {
        String uri = this.uri.toString();
        // Throws if toString() yields null, so the cache key is never null.
        uri.getClass();
        return uri;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public int getType() {
        return 2;
    }

    @Override // s7.Copyable
    public Object copy() {
        return new VideoEffect(super.uuid, this.source, this.uri, this.renderParams.copy());
    }
}

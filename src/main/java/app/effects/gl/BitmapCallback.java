package app.effects.gl;

import android.net.Uri;

import app.mask.MaskEffect;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;
import com.fenriro.sdk.core.effects.EffectProvider;

/**
 * The provider of a background (mask, type 1001) effect in MelleRelViewModel's effect list (kind 1,
 * the one created): provide builds a MaskEffect over the AR effect's uri, which GLEffectsDrawer
 * draws through EffectsRenderer.setMask (the effect player loads it from that path).
 */
public final class BitmapCallback implements EffectProvider {
    public final ArEffect effect;
    public final int kind;

    public BitmapCallback(ArEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public Object provide() {
        return new MaskEffect(Uri.parse(effect.getUri()));
    }
}

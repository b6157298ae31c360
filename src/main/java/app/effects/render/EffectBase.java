/*
 * Base for effects that holds the uuid and render params each subclass passes up, and exposes them
 * through EffectDrawable's getters. The uuid must be non-null because getClass() throws on null;
 * renderParams is stored as given, so getRenderParamsProvider returns a null unchanged.
 */
package app.effects.render;

import com.fenriro.sdk.core.effects.QuadRenderParams;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.EffectDrawable;

import java.util.UUID;

import s7.Copyable;

public abstract class EffectBase implements EffectDrawable, Copyable {
    public final UUID uuid;
    public final QuadRenderParams renderParams;

    public EffectBase(UUID uuid, QuadRenderParams renderParams) {
        uuid.getClass();
        this.uuid = uuid;
        this.renderParams = renderParams;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public final RenderParamsProvider getRenderParamsProvider() {
        return this.renderParams;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public final UUID getUuid() {
        return this.uuid;
    }
}

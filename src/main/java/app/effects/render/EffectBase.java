package app.effects.render;

import com.fenriro.sdk.core.effects.o_2;
import com.fenriro.sdk.core.effects.p_2;
import com.fenriro.sdk.core.effects.EffectDrawable;

import java.util.UUID;

import s7.Copyable;

public abstract class EffectBase implements EffectDrawable, Copyable {
    public final UUID uuid;
    public final o_2 renderParams;

    /**
     * A null uuid throws NullPointerException. renderParams is stored unchecked and returned as
     * the render params provider.
     */
    public EffectBase(UUID uuid, o_2 renderParams) {
        uuid.getClass();
        this.uuid = uuid;
        this.renderParams = renderParams;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public final p_2 getRenderParamsProvider() {
        return this.renderParams;
    }

    @Override // com.fenriro.sdk.core.effects.EffectDrawable
    public final UUID getUuid() {
        return this.uuid;
    }
}

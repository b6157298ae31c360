package app.effects.render;

import com.fenriro.sdk.core.effects.o_2;
import com.fenriro.sdk.core.effects.p_2;
import com.fenriro.sdk.core.effects.s_2;

import java.util.UUID;

import s7.Copyable;

public abstract class EffectBase implements s_2, Copyable {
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

    @Override // com.fenriro.sdk.core.effects.s_2
    public final p_2 getRenderParamsProvider() {
        return this.renderParams;
    }

    @Override // com.fenriro.sdk.core.effects.s_2
    public final UUID getUuid() {
        return this.uuid;
    }
}

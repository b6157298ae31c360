package effects;

import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable;
import com.fenriro.sdk.effects.ve.visual.BaseVisualEffectDrawable;

import java.nio.FloatBuffer;

/**
 * Kind selects the buffer getParams() returns; any value other than 0 or 1 falls through to the visual
 * drawable buffer.
 */
public final class MireFenProvider implements RenderParamsProvider {
    public final int kind;

    public MireFenProvider(int kind) {
        this.kind = kind;
    }

    // 0: no buffer, 1: transition drawable buffer, otherwise visual drawable buffer
    @Override // com.fenriro.sdk.core.effects.RenderParamsProvider
    public final FloatBuffer getParams() {
        switch (this.kind) {
            case 0:
                return null;
            case 1:
                return BaseTransitionEffectDrawable.renderParams();
            default:
                return BaseVisualEffectDrawable.renderParams();
        }
    }
}

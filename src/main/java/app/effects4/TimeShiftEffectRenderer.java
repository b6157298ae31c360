package app.effects4;

import android.util.Size;

import com.fenriro.sdk.core.effects.BaseEffectRenderer;

public final class TimeShiftEffectRenderer extends BaseEffectRenderer {
    /**
     * Passes both shader sources and the size to BaseEffectRenderer unchanged.
     */
    public TimeShiftEffectRenderer(String vertexShader, String fragmentShader, Size size) {
        super(vertexShader, fragmentShader, size);
    }
}

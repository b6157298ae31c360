package app.effects4;

import android.util.Size;

import com.fenriro.sdk.core.effects.f_2;

public final class TimeShiftEffectRenderer extends f_2 {
    /**
     * Passes both shader sources and the size to f_2 unchanged.
     */
    public TimeShiftEffectRenderer(String vertexShader, String fragmentShader, Size size) {
        super(vertexShader, fragmentShader, size);
    }
}

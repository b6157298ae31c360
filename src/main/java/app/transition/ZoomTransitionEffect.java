/*
 * Describes a zoom transition drawable: a pass-through vertex shader plus a fragment shader that
 * scales the sampled texture about its centre as iTime grows. The reverse flag sets the direction.
 * Each instance gets its own random UUID, but the cache key depends only on the class, duration
 * and reverse.
 */
package app.transition;

import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.EffectDrawable;

import app.effects4.TimeShiftEffectRenderer;

import effects.MireFenProvider;

import java.util.UUID;

import kotlin.collections.Outlined;

public final class ZoomTransitionEffect implements EffectDrawable {

    public final boolean reverse;
    public final int duration;
    public final UUID uuid = UUID.randomUUID();

    public ZoomTransitionEffect(boolean reverse, int duration) {
        this.reverse = reverse;
        this.duration = duration;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public RenderParamsProvider getRenderParamsProvider() {
        // Builds a new MireFenProvider(0) on every call.
        return new MireFenProvider(0);
    }

    @Override
    public EffectRenderer createEffectRenderer(Size size) {
        final String vertex = "#version 300 es\n" +
                "    in vec4 position;\n" +
                "    in vec2 texCoord;\n" +
                "    out vec2 texCoordVarying;\n" +
                "\n" +
                "    void main()\n" +
                "    {\n" +
                "        gl_Position = position;\n" +
                "        texCoordVarying = texCoord;\n" +
                "    }\n";
        // In the shader, a positive directionMove starts at scale 1.0 and a negative one at 1.1.
        // At iTime equal to timeMove the divisor is 1 + 0.1 = 1.1 in the first case and 1.1 - 0.1
        // = 1.0 in the second. A larger divisor samples a smaller central region, so the image
        // looks magnified.
        int coef = reverse ? 1 : -1;
        final String fragment =
                Outlined.joinPair("#version 300 es\n" +
                        "    precision highp float;\n" +
                        "\n" +
                        "    uniform float iTime;\n" +
                        "    uniform sampler2D iChannel0;\n" +
                        "\n" +
                        "    in vec2 texCoordVarying;\n" +
                        "    out vec4 frag_color;\n" +
                        "\n" +
                        "    void main()\n" +
                        "    {\n" +
                        "    \n" +
                        "        float timeMove = ", duration, coef, ".0;\n" +
                        "        float directionMove = ", ".0;\n" +
                        "        float zoomMax = 10.0 / 100.0;\n" +
                        "        float zoomStart = directionMove > 0.0 ? 1.0 : 1.0 + zoomMax;   \n" +
                        "        float zoom = iTime / timeMove * zoomMax;\n" +
                        "        vec2 uv = (texCoordVarying - 0.5) / (zoomStart + directionMove * zoom) + 0.5;\n" +
                        "        frag_color = texture(iChannel0, uv);\n" +
                        "    }\n"
                );
        // A new renderer is built on each call for the given size; this class keeps no renderer.
        return new TimeShiftEffectRenderer(vertex, fragment, size);
    }

    @Override
    public String getCacheKey() {
        // Example: duration 500 with reverse false gives the class name followed by 500false.
        // Instances with the same settings share this key even though their UUIDs differ.
        return ZoomTransitionEffect.class.getName() + duration + reverse;
    }
}

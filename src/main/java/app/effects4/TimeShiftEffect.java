/*
 * Describes a GL effect that slides the frame horizontally over time. createEffectRenderer writes
 * timeShift and the direction into a fragment shader as literals and pairs it with a pass-through
 * vertex shader in a TimeShiftEffectRenderer. getCacheKey combines the class name, timeShift and
 * forward, so effects with equal settings share a key, while uuid differs per instance.
 */
package app.effects4;

import android.util.Size;

import com.fenriro.sdk.core.effects.EffectRenderer;
import com.fenriro.sdk.core.effects.RenderParamsProvider;
import com.fenriro.sdk.core.effects.EffectDrawable;

import java.util.UUID;

import effects.MireFenProvider;

public final class TimeShiftEffect implements EffectDrawable {

	public final int timeShift;
	public final boolean forward;
	public final UUID uuid = UUID.randomUUID();

	public TimeShiftEffect(boolean forward, int timeShift) {
		this.timeShift = timeShift;
		this.forward = forward;
	}

	@Override
	public final EffectRenderer createEffectRenderer(Size size) {

		// The texture is scaled by 1/1.05 about its centre, then shifted by x/2. Going forward, x
		// runs from -0.05 toward 0 as iTime goes from 0 to timeShift. For example, timeShift 2 at
		// iTime 1 gives pos 0.025, x -0.025 and a shift of -0.0125. timeShift must be non-zero,
		// since the shader divides by it.
		String shaderCode = "#version 300 es\n" +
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
				"        float timeShift = " + this.timeShift + ".0;\n" +
				"        float directionMove = " + (this.forward ? 1 : -1) + ".0;\n" +
				"        float shiftMax = 5.0 / 100.0;\n" +
				"        float pos = iTime / timeShift * shiftMax;\n" +
				"        float x = directionMove > 0.0 ? pos - shiftMax : shiftMax - pos;\n" +
				"        vec2 shift = vec2(x / 2.0, 0.0);\n" +
				"        vec2 uv = (texCoordVarying - 0.5) / (1.0 + shiftMax) + 0.5;\n" +
				"        frag_color = texture(iChannel0, uv + shift);\n" +
				"    }\n";

		String VERTEX_PROCESSING_SHADER_CODE = "#version 300 es\n" +
				"    in vec4 position;\n" +
				"    in vec2 texCoord;\n" +
				"    out vec2 texCoordVarying;\n" +
				"\n" +
				"    void main()\n" +
				"    {\n" +
				"        gl_Position = position;\n" +
				"        texCoordVarying = texCoord;\n" +
				"    }\n";


		TimeShiftEffectRenderer timeShiftEffectRenderer = new TimeShiftEffectRenderer(
				VERTEX_PROCESSING_SHADER_CODE,
				shaderCode,
				size);

		return timeShiftEffectRenderer;
	}

	@Override
	public final String getCacheKey() {
		// The parts are joined without separators, e.g. the class name followed by 3true for
		// timeShift 3 going forward.
		return TimeShiftEffect.class.getName() + this.timeShift + this.forward;
	}

	@Override
	public final RenderParamsProvider getRenderParamsProvider() {
		return new MireFenProvider(0);
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final UUID getUuid() {
		return this.uuid;
	}
}

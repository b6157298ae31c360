/*
 * Draws a zoom pulse with radial blur that repeats every second. setupRender takes a time in
 * seconds, folds it into a one-second cycle and uploads a scale uniform that both shaders read.
 * The vertex shader scales texture coordinates about the centre, so a scale below 1 zooms in. The
 * fragment shader averages ten samples at growing zoom while scale differs from 1, and takes one
 * plain sample when it is exactly 1.
 */
package com.fenriro.sdk.effects.ve.visual.twitch

import android.opengl.GLES20
import android.util.Size

import com.fenriro.sdk.core.effects.BaseEffectRenderer

import kotlin.math.abs
import kotlin.math.sin

/**
 * Class implements twitch visual effect.
 *
 * @param drawSize width and height of rendering surface.
 */
class TwitchRenderer(drawSize: Size) : BaseEffectRenderer(VERTEX, FRAGMENT, drawSize) {
    private val uniformScale = GLES20.glGetUniformLocation(mProgramHandle, "scale")

    /**
     * Outside both pulse windows scale stays exactly 1.0, so the fragment shader takes its
     * single-sample path.
     */
    override fun setupRender(time: Float) {
        var scale = 1.0
        val normalizedTime = time % PER_ITER_DURATION
        // Worked example: at 0.075 s the strong pulse peaks, giving sin(PI/2) = 1 and scale = 1 -
        // 1/2 = 0.5. At 0.25 s, 0.25 mod 0.1 = 0.05 puts a weak pulse at its peak, giving 1 - 1/5
        // = 0.8.
        if (normalizedTime <= EFFECT_TIME) {
            // Stronger zoom pulse.
            scale = calculateScale(normalizedTime, EFFECT_TIME, SCALE_FACTOR_FAST)
        } else if (normalizedTime <= SLOW_EFFECT_END) {
            // Weaker, shorter zoom pulses.
            scale = calculateScale(normalizedTime, SLOW_TIME, SCALE_FACTOR_SLOW)
        }

        GLES20.glUniform1f(uniformScale, scale.toFloat())
    }

    /**
     * Returns 1 at each multiple of period and 1 - 1/scaleFactor at each half period, and never
     * leaves that range.
     */
    private fun calculateScale(time: Double, period: Double, scaleFactor: Double): Double {
        // f(x) = 1 - | sin(PI * (x mod T) / T) | / C
        // where T is period and C is scaleFactor.
        return -abs(sin(time % period / period * Math.PI)) / scaleFactor + 1.0
    }

    companion object {
        /**
         * Length in seconds of the strong pulse at the start of each cycle; it is also that
         * pulse's period, so exactly one pulse fits.
         */
        private val EFFECT_TIME = 0.15

        /**
         * The strong pulse dips scale to 1 - 1/2 = 0.5.
         */
        private val SCALE_FACTOR_FAST = 2.0

        /**
         * Period in seconds of each weak pulse.
         */
        private val SLOW_TIME = 0.1

        /**
         * After this point in the cycle, scale stays 1 until the next cycle starts.
         */
        private val SLOW_EFFECT_END = 0.45

        /**
         * Weak pulses dip scale to 1 - 1/5 = 0.8.
         */
        private val SCALE_FACTOR_SLOW = 5.0

        // Period of effect repeating.
        private val PER_ITER_DURATION = 1.0

        /**
         * Position passes through unchanged; only the texture coordinates are scaled about (0.5,
         * 0.5).
         */
        private val VERTEX = "#version 300 es\n" +
                "    in vec4 position;\n" +
                "    in vec2 texCoord;\n" +
                "    uniform float iTime;\n" +
                "    out vec2 texCoordVarying;\n" +
                "    \n" +
                "    uniform highp float scale;\n" +
                "    \n" +
                "    void main() {\n" +
                "        gl_Position = position;\n" +
                "        texCoordVarying = (texCoord - vec2(0.5)) * scale + vec2(0.5);\n" +
                "    }\n"

        /**
         * With scale 0.5, the step is 0.4 * 0.5 / 9 ≈ 0.022, so the sample zoom runs from 1.0 to
         * 1.2. Samples therefore spread outward from the centre and blur most at the edges.
         */
        private val FRAGMENT = "#version 300 es\n" +
                "    precision mediump float;\n" +
                "    \n" +
                "    const int samplesCount = 10;\n" +
                "\n" +
                "    in vec2 texCoordVarying;\n" +
                "    uniform sampler2D iChannel0;\n" +
                "    uniform highp float scale;\n" +
                "    \n" +
                "    out vec4 outColor;\n" +
                "    \n" +
                "    void main() {\n" +
                "        if (scale != 1.0) {\n" +
                "            float precomputedBlurScale =  0.4 * (1.0 - scale) / float(samplesCount - 1);\n" +
                "            outColor = vec4(0.0);\n" +
                "            for (int i = 0; i < samplesCount; i++) {\n" +
                "                float blurScale = 1.0 + precomputedBlurScale * float(i);\n" +
                "                outColor += texture(iChannel0, (texCoordVarying - vec2(0.5)) * blurScale + vec2(0.5));\n" +
                "            }\n" +
                "            outColor /= float(samplesCount);\n" +
                "        } else {\n" +
                "            outColor = texture(iChannel0, texCoordVarying);\n" +
                "        }\n" +
                "    }\n"
    }
}

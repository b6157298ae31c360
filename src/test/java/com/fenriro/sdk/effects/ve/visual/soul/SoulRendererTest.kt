package com.fenriro.sdk.effects.ve.visual.soul

import android.util.Size
import com.fenriro.sdk.core.render.gl.RecordingGLES20
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Soul effect, behind the licence check: its drawable asks the licence and is refused without one; its renderer,
 * as the drawable creates it, eases the zoom from 1 to 5 and the zoomed copy's weight from 1 to 0 over 1.2 s
 * (native effects library's quad ease-in-out), then holds them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingGLES20::class])
class SoulRendererTest {
    @Test
    fun zoomAndWeightEaseFromStartToFinishAsTimeRuns() {
        assertThrows(IllegalArgumentException::class.java) { SoulDrawable() }
        val renderer = SoulRenderer(Size(64, 48))
        // The weight (alpha, the second glUniform4f of a frame) and the crop (rect, the first) at each time.
        fun frame(timeSec: Float): Pair<FloatArray, Float> {
            RecordingGLES20.uniforms4f.clear()
            renderer.render(1, 0, null, timeSec, timeSec)
            return RecordingGLES20.uniforms4f[0] to RecordingGLES20.uniforms4f[1][0]
        }
        val weights = listOf(0f, 0.15f, 0.3f, 0.6f, 0.9f, 1.2f, 2f).map { frame(it).second }
        assertArrayEquals(floatArrayOf(1f, 0.96875f, 0.875f, 0.5f, 0.125f, 0f, 0f), weights.toFloatArray(), 1e-5f)
        assertArrayEquals(floatArrayOf(0f, 0f, 1f, 1f), frame(0f).first, 1e-6f)
        assertArrayEquals(floatArrayOf(0.4f, 0.4f, 0.2f, 0.2f), frame(1.2f).first, 1e-6f)
    }
}

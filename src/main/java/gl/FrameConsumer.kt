package gl

import app.effects.EglCore
import app.egl.Encoder

/**
 * An offscreen (pbuffer) EGL surface of width x height, which lets an EglCore's context be current
 * and drawn with when no window or encoder surface is at hand: the player thread's placeholder and
 * the export cover's frame.
 */
class FrameConsumer(eglCore: EglCore, width: Int, height: Int) : Encoder(eglCore) {
    init {
        eglSurface = eglCore.createOffscreenSurface(width, height)
    }

    /** Makes the surface current, before any GL state is set on the context. */
    fun init() = makeCurrent()

    fun close() = release()
}

package app.egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.view.Surface
import app.effects.EglCore

/**
 * The EGL window surface over a Surface that consumes frames: an encoder's input surface or a
 * view's. releaseSurface tells whether release() also releases that Surface.
 */
class VideoEncoder(eglCore: EglCore, private var surface: Surface?, private val releaseSurface: Boolean) : Encoder(eglCore) {
    init {
        // The EGL role of EglCore keeps its chosen config in secondary.
        eglSurface = EGL14.eglCreateWindowSurface(display, eglCore.secondary as EGLConfig, surface, intArrayOf(EGL14.EGL_NONE), 0)
        EglCore.checkEglError("eglCreateWindowSurface")
    }

    override fun release() {
        super.release()
        if (releaseSurface) {
            surface?.release()
        }
        surface = null
    }
}

package app.egl

import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import app.effects.EglCore

/**
 * An EGL surface that frames are drawn into with the context of an EglCore: made current before
 * drawing, stamped with each frame's presentation time, then swapped to hand the frame on.
 */
abstract class Encoder(@JvmField val eglCore: EglCore) {
    @JvmField var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    val display: EGLDisplay get() = eglCore.display as EGLDisplay

    fun makeCurrent() = eglCore.makeCurrent(eglSurface)

    fun setPresentationTime(nsecs: Long) {
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs)
        EglCore.checkEglError("eglPresentationTimeANDROID")
    }

    fun swapBuffers(): Boolean = EGL14.eglSwapBuffers(display, eglSurface)

    open fun release() {
        EGL14.eglDestroySurface(display, eglSurface)
        eglSurface = EGL14.EGL_NO_SURFACE
    }
}

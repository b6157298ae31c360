/*
 * Wraps an EGL display, config and context for OpenGL ES rendering, and also carries the asset
 * manager and directories that FarResourceManager reads. The EGL constructor either creates a new
 * context, trying ES 3 first and falling back to ES 2, or wraps a context the caller already owns.
 * The chosen config is kept for later pbuffer surfaces. Callers create a surface, make it current,
 * unbind, and finally call releaseEgl or one of its aliases, which tears down only a context this
 * object created. finalize releases a display that is still held when the object is collected.
 */
package app.effects

import android.content.res.AssetManager
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.util.Log
import errors.Failures
import app.firebase.ModelHandler
import util.HashUtil as StringHelper
import app.util3.AppUtils
import java.io.File

/**
 * One type serves several unrelated roles. The constructor fixes kind, and primary, secondary,
 * tertiary and closed mean different things per kind. Methods cast these fields to the types their
 * kind stores, so calling a method meant for another kind throws ClassCastException.
 * The EGL role (2) and the face-AR resources role (0, read by FarResourceManager) stay here; the
 * roles that nothing creates stand in EglCoreLibraryRoles.kt, out of the build.
 */
class EglCore {
    /**
     * Role 0 keeps the AssetManager here, the bnb-resources File in secondary, the base directory
     * in tertiary and the extract flag in closed. Role 2 keeps the EGLDisplay, EGLConfig and
     * EGLContext, and closed is true when the context was wrapped rather than created.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var closed: Boolean = false

    // Selects which role the shared members play.
    @JvmField val kind: Int

    /**
     * Resource role: records the assets and base directory. It builds the path from baseDir's
     * path, the separator and bnb-resources, and creates that directory with mkdirs if it is
     * absent.
     */
    constructor(assets: AssetManager, baseDir: File, extractExternalResources: Boolean) {
        this.kind = 0
        primary = assets
        tertiary = baseDir
        this.closed = extractExternalResources
        val resourcesDir = File(StringHelper.concat(baseDir.path, File.separator, "bnb-resources"))
        if (!resourcesDir.exists()) {
            resourcesDir.mkdirs()
        }
        secondary = resourcesDir
        File(resourcesDir, "android_nn").path
    }

    /**
     * EGL role. JvmOverloads lets Java omit share, which defaults to false, so a new context is
     * created and shares with sharedContext when that is non-null.
     */
    @JvmOverloads
    constructor(sharedContext: EGLContext?, flags: Int, share: Boolean = false) {
        kind = 2
        primary = EGL14.EGL_NO_DISPLAY
        // EGL_NO_CONTEXT serves both as the default share context and as the marker that no
        // context exists yet, which the ES 2 fallback checks.
        val defaultContext = EGL14.EGL_NO_CONTEXT
        tertiary = defaultContext
        secondary = null
        closed = false
        if (primary !== EGL14.EGL_NO_DISPLAY) {
            ModelHandler.throwRuntime("EGL already set up")
        } else if (!share || sharedContext == null) {
            val sharedEglContext = if (sharedContext == null) defaultContext else sharedContext
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            primary = display
            if (display === EGL14.EGL_NO_DISPLAY) {
                ModelHandler.throwRuntime("unable to get EGL14 display")
            }
            // eglInitialize writes the major version to index 0 and the minor version to index 1.
            val version = IntArray(2)
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                primary = null
                ModelHandler.throwRuntime("unable to initialize EGL14")
            }
            // First attempt: a config that renders ES 3 or ES 2, and an ES 3 context.
            val configOptions = chooseConfig(flags, 3)
            if (configOptions != null) {
                val context = EGL14.eglCreateContext(
                    primary as EGLDisplay,
                    configOptions,
                    sharedEglContext,
                    intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE),
                    0
                )
                // Success is read from eglGetError rather than from the returned handle. On any
                // error, secondary and tertiary stay unset, so the ES 2 attempt below runs.
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    secondary = configOptions
                    tertiary = context
                }
            }
            // Also reached when no ES 3 config was found at all.
            if (tertiary === EGL14.EGL_NO_CONTEXT) {
                val fallbackConfig = chooseConfig(flags, 2)
                if (fallbackConfig != null) {
                    val context2 = EGL14.eglCreateContext(
                        primary as EGLDisplay,
                        fallbackConfig,
                        sharedEglContext,
                        intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE),
                        0
                    )
                    checkEglError("eglCreateContext")
                    secondary = fallbackConfig
                    tertiary = context2
                } else {
                    ModelHandler.throwRuntime("Unable to find a suitable EGLConfig")
                }
            }
            // Logs the client version the context actually reports, which shows whether the ES 3
            // attempt or the ES 2 fallback produced it.
            val value = IntArray(1)
            EGL14.eglQueryContext(
                primary as EGLDisplay,
                tertiary as EGLContext,
                EGL14.EGL_CONTEXT_CLIENT_VERSION,
                value,
                0
            )
            AppUtils.logDebug("fenriro_sdk", "EGL_CONTEXT_CLIENT_VERSION %d", value[0])
        } else {
            // Wrap branch, reached only with share true and a non-null sharedContext. The display
            // comes from the calling thread's current display, so the wrapped context's display
            // must be current on this thread.
            if (sharedContext != EGL14.EGL_NO_CONTEXT) {
                val display = EGL14.eglGetCurrentDisplay()
                primary = display
                tertiary = sharedContext
                val version2 = IntArray(1)
                EGL14.eglQueryContext(display, sharedContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, version2, 0)
                secondary = chooseConfig(flags, 3)
                // Marks the context as borrowed, so releaseEgl resets the fields without
                // destroying it or terminating the display.
                this.closed = true
            } else {
                ModelHandler.throwRuntime("Couldn't wrap EGL_NO_CONTEXT")
            }
        }
    }

    /**
     * Requests RGBA8888 with no depth buffer. A clientVersion of 3 or more accepts ES 3 or ES 2
     * configs, while a lower value accepts ES 2 only. Indices 12 and 13 are a spare EGL_NONE/0
     * slot before the final EGL_NONE.
     */
    fun chooseConfig(flags: Int, clientVersion: Int): EGLConfig? {
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_RENDERABLE_TYPE,
            (if (clientVersion >= 3) EGLExt.EGL_OPENGL_ES3_BIT_KHR or EGL14.EGL_OPENGL_ES2_BIT else EGL14.EGL_OPENGL_ES2_BIT),
            EGL14.EGL_NONE, 0, EGL14.EGL_NONE
        )
        // Bit 1 of flags fills the spare slot with EGL_RECORDABLE_ANDROID set to 1, and the list
        // then ends at index 14. For example, flags 1 or 3 request a recordable config, while
        // flags 2 does not.
        if (flags and 1 != 0) {
            attributes[12] = EGLExt.EGL_RECORDABLE_ANDROID
            attributes[13] = 1
        }
        // Only one config is asked for, so the first match is used.
        var configs: Array<EGLConfig?> = arrayOfNulls(1)
        if (!EGL14.eglChooseConfig(
                (primary as EGLDisplay),
                attributes,
                0,
                configs,
                0,
                configs.size,
                IntArray(1),
                0
            )
        ) {
            Log.w("fenriro_sdk", AppUtils.formatTemplate("unable to find RGB8888 / %s EGLConfig", clientVersion))
            return null
        }
        // Stays null when the call succeeds but matches no config.
        return configs[0]
    }

    /**
     * Detaches whatever context is current on the calling thread without destroying it. A failed
     * call is reported together with the EGL error code.
     */
    fun unbindContext() {
        if (!EGL14.eglMakeCurrent(
                (primary as EGLDisplay),
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
        ) {
            Failures.throwRuntime(EGL14.eglGetError(), "eglMakeCurrent failed. Code ")
        }
    }

    /**
     * Only the EGL role holds anything to release. A display that is still set means releaseEgl
     * was never called.
     */
    fun finalize() {
        when (kind) {
            2 -> {
                if (primary !== EGL14.EGL_NO_DISPLAY) {
                    // EGL is still set up: log it and release it now.
                    Log.w("fenriro_sdk", AppUtils.formatTemplate("finalize: mEGLDisplay != EGL_NO_DISPLAY in EglCore"))
                    releaseEgl()
                }
            }
            else -> {
            }
        }
    }

    /** The EGL role's display and context; eglDisplayBase and eglContext are their other names. */
    val display: Any? get() = primary
    val context: Any? get() = tertiary
    val eglDisplayBase: Any? get() = primary
    val eglContext: Any? get() = tertiary

    /**
     * A width x height pbuffer surface, which lets the context be current without a window.
     */
    fun createOffscreenSurface(width: Int, height: Int): EGLSurface {
        // Uses the config kept in secondary, so it must run after construction and before
        // releaseEgl, which sets secondary to null.
        val surface = EGL14.eglCreatePbufferSurface(
            primary as EGLDisplay,
            secondary as EGLConfig,
            intArrayOf(EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE),
            0
        )
        checkEglError("eglCreatePbufferSurface")
        return surface ?: throw RuntimeException("surface was null")
    }

    fun createPbufferSurface(width: Int, height: Int): EGLSurface = createOffscreenSurface(width, height)

    /** Makes the context current on the calling thread, drawing to and reading from surface. */
    fun makeCurrent(surface: EGLSurface) {
        // Fails after releaseEgl, because the display and context are then EGL_NO_DISPLAY and
        // EGL_NO_CONTEXT.
        if (!EGL14.eglMakeCurrent(primary as EGLDisplay, surface, surface, tertiary as EGLContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    fun makeNothingCurrent() = unbindContext()

    fun release() = releaseEgl()

    fun shutdown() = releaseEgl()

    /**
     * Order matters: the context is unbound from this thread before it is destroyed, then the
     * thread's EGL state is released and the display terminated.
     */
    fun releaseEgl() {
        // A wrapped context is left to its owner.
        if (primary !== EGL14.EGL_NO_DISPLAY && !closed) {
            EGL14.eglMakeCurrent(
                (primary as EGLDisplay),
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
            EGL14.eglDestroyContext(
                (primary as EGLDisplay),
                tertiary as EGLContext
            )
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(primary as EGLDisplay)
        }
        // The fields are reset even for a wrapped context, so repeated calls and finalize find
        // EGL_NO_DISPLAY and do nothing.
        primary = EGL14.EGL_NO_DISPLAY
        tertiary = EGL14.EGL_NO_CONTEXT
        secondary = null
    }

    companion object {
        @JvmStatic
        fun checkEglError(msg: String) {
            // eglGetError reports the result of this thread's most recent EGL call and resets it
            // to EGL_SUCCESS.
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) {
                // The message is msg followed by the error in hex; for example, error 12291
                // appears as 0x3003.
                ModelHandler.throwRuntimeAppending(StringBuilder(msg).append(": EGL error: 0x"), Integer.toHexString(error))
            }
        }
    }
}

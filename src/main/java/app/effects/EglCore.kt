package app.effects

import android.content.Context
import android.content.res.AssetManager
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.m1_2
import app.actions.ActionHandler
import app.adapter.GarneRexFragment
import app.adapter.ExtractVideoContinuation
import app.adapter.MissingAudioException
import app.audio.AudioSessionConfig
import app.audio.StateChangeListener
import app.cache.ForwardingSource
import app.cache.JournalCache
import app.cache.JournalEntry
import app.callbacks.DispatchItemCallback
import app.disk.DiskCache
import app.disk.Entry
import app.dispatch.TaskDispatcher
import app.encoding.WrappedEncoder
import app.encoding.WrapperFactory
import app.errors.ErrorCodes
import app.firebase.ModelHandler
import app.events.MessageSource
import app.handlers.HandlerFactory
import app.handlers.TaskQueue
import app.http.call.HttpCall
import app.media.MediaInfo
import app.messaging.MessageSink
import app.net.Connection
import app.net.ConnectionPool
import app.net.TunnelConnection
import app.playback.AudioStateListener
import util.BitmapPixels
import app.selection.TrackSelectorFactory
import app.selection.TrackSelectorWrapper
import app.streams.EmptySource
import app.streams.Path
import app.streams.Source
import app.strings.StringHelper
import app.tasks.RestoreInstanceTask
import app.text.Joiner
import app.util3.AppUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Objects

/**
 * One type serves several unrelated roles. The constructor fixes kind, and primary, secondary,
 * tertiary and closed mean different things per kind. Methods cast these fields to the types their
 * kind stores, so calling a method meant for another kind throws ClassCastException.
 */
class EglCore : GarneRexFragment {
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var closed: Boolean = false

    // Selects which role the shared members play.
    @JvmField val kind: Int

    constructor(cache: DiskCache, entry: Entry) {
        kind = 7
        secondary = cache
        primary = entry
        // Per-value written flags exist only while the entry is not yet readable; a readable entry
        // gets null.
        tertiary = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    constructor(cache: JournalCache, entry: JournalEntry) {
        kind = 8
        secondary = cache
        primary = entry
        // Same rule as above, with two values per entry.
        tertiary = if (entry.readable) null else BooleanArray(2)
    }

    constructor(context: Context?, factory: TrackSelectorFactory, disabled: Boolean?) {
        kind = 4
        val manager = if (context == null) null else BitmapPixels.getAudioManager(context)
        // All fields stay null and closed stays false when there is no context, no audio manager,
        // or disabled is true.
        if (manager != null && (disabled == null || !disabled)) {
            val spatializer = manager.getSpatializer()
            primary = spatializer
            val level = spatializer.getImmersiveAudioLevel()
            // closed records whether the spatializer reports a nonzero immersive audio level.
            this.closed = level != 0
            val wrapper = TrackSelectorWrapper(factory)
            secondary = wrapper
            // Must run on a thread with a Looper; otherwise requireNonNull throws.
            val handler = Handler(Objects.requireNonNull(Looper.myLooper()))
            tertiary = handler
            val stateChangedListener = StateChangeListener(handler, 1)
            spatializer.addOnSpatializerStateChangedListener(stateChangedListener, wrapper)
        } else {
            primary = null
            this.closed = false
            tertiary = null
            secondary = null
        }
    }

    constructor(context: Context, looper: Looper, callbackLooper: Looper, config: AudioSessionConfig, factory: HandlerFactory) {
        this.kind = 5
        primary = context.applicationContext
        secondary = factory.createHandler(looper, null)
        tertiary = AudioStateListener(this, factory.createHandler(callbackLooper, null), config)
    }

    constructor(connection: Connection, pool: ConnectionPool, call: HttpCall) {
        kind = 9
        primary = connection
        tertiary = pool
        secondary = call
    }

    constructor(sink: MessageSink, source: MessageSource) {
        kind = 3
        secondary = RestoreInstanceTask(this, 1)
        tertiary = sink
        primary = source
    }

    constructor(decoder: GarneRexFragment, factory: WrapperFactory) {
        kind = 6
        primary = decoder
        tertiary = factory
        secondary = SparseArray<WrappedEncoder>()
    }

    constructor(context: Context, handler: ActionHandler, callback: DispatchItemCallback) {
        kind = 1
        closed = false
        primary = context
        tertiary = handler
        secondary = callback
    }

    constructor(assets: AssetManager, baseDir: File, extractExternalResources: Boolean) {
        this.kind = 0
        primary = assets
        tertiary = baseDir
        this.closed = extractExternalResources
        // Resources go in baseDir/bnb-resources, which is created here if missing.
        // FarResourceManager reads this directory from secondary and the extractExternalResources
        // flag from closed.
        val resourcesDir = File(StringHelper.concat(baseDir.path, File.separator, "bnb-resources"))
        if (!resourcesDir.exists()) {
            resourcesDir.mkdirs()
        }
        secondary = resourcesDir
        File(resourcesDir, "android_nn").path
    }

    @JvmOverloads
    constructor(sharedContext: EGLContext?, flags: Int, share: Boolean = false) {
        kind = 2
        primary = EGL14.EGL_NO_DISPLAY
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
            val version = IntArray(2)
            // Major and minor versions land in slots 0 and 1 of the same array.
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                primary = null
                ModelHandler.throwRuntime("unable to initialize EGL14")
            }
            // ES3 is tried first. If context creation reports any error, tertiary stays
            // EGL_NO_CONTEXT and the ES2 fallback below runs.
            val configOptions = chooseConfig(flags, 3)
            if (configOptions != null) {
                val context = EGL14.eglCreateContext(
                    primary as EGLDisplay,
                    configOptions,
                    sharedEglContext,
                    intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE),
                    0
                )
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    secondary = configOptions
                    tertiary = context
                }
            }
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
                    // Unlike the ES3 attempt, an error here throws instead of falling back
                    // further.
                    checkEglError("eglCreateContext")
                    secondary = fallbackConfig
                    tertiary = context2
                } else {
                    ModelHandler.throwRuntime("Unable to find a suitable EGLConfig")
                }
            }
            val value = IntArray(1)
            EGL14.eglQueryContext(
                primary as EGLDisplay,
                tertiary as EGLContext,
                EGL14.EGL_CONTEXT_CLIENT_VERSION,
                value,
                0
            )
            AppUtils.logDebug("EGL_CONTEXT_CLIENT_VERSION %d", value[0])
        } else {
            // This wraps an existing context. The current display and the given context are
            // adopted, and closed = true marks them as not owned, so releaseEgl leaves them alone.
            if (sharedContext != EGL14.EGL_NO_CONTEXT) {
                val display = EGL14.eglGetCurrentDisplay()
                primary = display
                tertiary = sharedContext
                val version2 = IntArray(1)
                EGL14.eglQueryContext(display, sharedContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, version2, 0)
                secondary = chooseConfig(flags, 3)
                this.closed = true
            } else {
                ModelHandler.throwRuntime("Couldn't wrap EGL_NO_CONTEXT")
            }
        }
    }

    /**
     * When the call's callback is not a TunnelConnection, ModelHandler.fail is called, and null is
     * returned if that call comes back.
     */
    val connection: TunnelConnection?
        get() {
            return (secondary as HttpCall).callback as? TunnelConnection ?: run {
                ModelHandler.fail("no connection for CONNECT tunnels")
                null
            }
        }

    /**
     * Only the current editor may call this; any other caller gets IllegalStateException. Under
     * the cache lock it marks value 0 as written for a new entry and makes sure the cache
     * directory exists before returning the clean file.
     */
    val directory: File?
        get() {
            synchronized(secondary as DiskCache) {
                if ((primary as Entry).editor !== this) {
                    throw IllegalStateException()
                }
                if (!(primary as Entry).readable) {
                    (tertiary as BooleanArray)[0] = true
                }
                val dirFile = (primary as Entry).cleanFiles[0]
                (secondary as DiskCache).directory.mkdirs()
                return dirFile
            }
        }

    /**
     * Posts at most once per time closed is set, then clears the flag.
     */
    fun resetPending() {
        if (closed) {
            (secondary as TaskQueue).post(TaskDispatcher(this, 25))
            closed = false
        }
    }

    /**
     * Kind 7 delegates to DiskCache.finishEdit with success false. Other kinds abort the journal
     * edit once: a second call fails check(!closed), and the edit is aborted only while this is
     * still the entry's current editor.
     */
    fun cancel() {
        when (kind) {
            7 -> DiskCache.finishEdit(secondary as DiskCache, this, false)
            else -> {
                val cache = secondary as JournalCache
                synchronized(cache) {
                    check(!closed)
                    if ((primary as JournalEntry).currentEditor == this) {
                        cache.completeEdit(this, false)
                    }
                    closed = true
                }
            }
        }
    }

    fun chooseConfig(flags: Int, clientVersion: Int): EGLConfig? {
        // Asks for RGBA 8888 with no depth buffer; for version 3 the ES2 bit is set as well.
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_RENDERABLE_TYPE,
            (if (clientVersion >= 3) EGLExt.EGL_OPENGL_ES3_BIT_KHR or EGL14.EGL_OPENGL_ES2_BIT else EGL14.EGL_OPENGL_ES2_BIT),
            EGL14.EGL_NONE, 0, EGL14.EGL_NONE
        )
        // Indices 12 and 13 hold an EGL_NONE/0 placeholder pair. With bit 0 of flags set they
        // become EGL_RECORDABLE_ANDROID = 1, and the list is still ended by the EGL_NONE at index
        // 14. Without the flag the list ends at index 12.
        if (flags and 1 != 0) {
            attributes[12] = EGLExt.EGL_RECORDABLE_ANDROID
            attributes[13] = 1
        }
        // Only one config is requested. If the call succeeds but nothing matches, configs[0] stays
        // null and null is returned.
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
        return configs[0]
    }

    /**
     * closed is set before the callback runs, so the call stays marked failed even if onFailure
     * throws.
     */
    fun reportFailure(e: IOException) {
        closed = true
        (secondary as HttpCall).callback.onFailure(primary as Connection, e)
    }

    override fun dispatch(exc: MissingAudioException) {
        (primary as GarneRexFragment).dispatch(exc)
    }

    /**
     * Commits under the cache lock. Calling this after cancel or complete fails check(!closed).
     */
    fun complete() {
        synchronized(secondary as JournalCache) {
            check(!closed)
            if ((primary as JournalEntry).currentEditor == this) {
                (secondary as JournalCache).completeEdit(this, true)
            }
            closed = true
        }
    }

    /**
     * A real source is returned only to the current editor; anyone else gets an EmptySource. For a
     * new entry, value p0 is marked as written, and a missing file also yields an EmptySource.
     */
    fun getSource(p0: Int): Source {
        synchronized(secondary as JournalCache) {
            check(!closed)
            if ((primary as JournalEntry).currentEditor == this) {
                if (!(primary as JournalEntry).readable) {
                    (tertiary as BooleanArray).set(p0, true)
                }
                val dirtyFile = (primary as JournalEntry).files[p0] as Path
                var readSource: Source
                try {
                    readSource = (secondary as JournalCache).fileSystem.source(dirtyFile)
                } catch (ignore: FileNotFoundException) {
                    return EmptySource()
                }

                return ForwardingSource(
                    readSource,
                    m1_2(24, secondary as JournalCache, this)
                )
            }
            return EmptySource()
        }
    }

    /**
     * Throws with the EGL error code if the context cannot be unbound.
     */
    fun unbindContext() {
        if (!EGL14.eglMakeCurrent(
                (primary as EGLDisplay),
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
        ) {
            ErrorCodes.throwWithCode(EGL14.eglGetError(), "eglMakeCurrent failed. Code ")
        }
    }

    /**
     * The decoder is invalidated on every call, but cached wrappers are flagged only once a
     * non-level-3 request has set closed.
     */
    override fun invalidate() {
        val sparseArray = secondary as SparseArray<*>
        (primary as GarneRexFragment).invalidate()
        if (closed) {
            for (i in 0 until sparseArray.size()) {
                (sparseArray.valueAt(i) as WrappedEncoder).invalidated = true
            }
        }
    }

    /**
     * Level 3 wrappers are cached per profileIndex and reused. Any other level goes straight to
     * the decoder uncached and sets closed, which makes the next invalidate flag every cached
     * wrapper.
     */
    override fun getWrapper(profileIndex: Int, profileLevel: Int): ExtractVideoContinuation {
        if (profileLevel != 3) {
            this.closed = true
            return (primary as GarneRexFragment).getWrapper(
                profileIndex,
                profileLevel
            )
        }
        var sparseArray = secondary as SparseArray<WrappedEncoder>
        var localDecoder = sparseArray.get(profileIndex)
        if (localDecoder != null) {
            return localDecoder
        }
        val br = (primary as GarneRexFragment).getWrapper(
            profileIndex,
            profileLevel
        )
        return WrappedEncoder(br, tertiary as WrapperFactory).also {
            sparseArray.put(profileIndex, it)
        }
    }

    /**
     * A read-only cache aborts the edit at once; otherwise the entry is only marked zombie.
     */
    fun detach() {
        if ((primary as JournalEntry).currentEditor == this) {
            if ((secondary as JournalCache).readOnly) {
                (secondary as JournalCache).completeEdit(this, false)
            } else {
                (primary as JournalEntry).zombie = true
            }
        }
    }

    /**
     * The response gets this call as owner. On IOException the failure is reported first and the
     * exception is then rethrown.
     */
    @Throws(IOException::class)
    fun openResponse(e: Boolean): MediaInfo? {
        try {
            val response: MediaInfo? = (secondary as HttpCall).readHeaders(e)
            response?.owner = this
            return response
        } catch (e: IOException) {
            reportFailure(e)
            throw e
        }
    }

    /**
     * Only the EGL kind holds native resources; every other kind does nothing here.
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
        if (!EGL14.eglMakeCurrent(primary as EGLDisplay, surface, surface, tertiary as EGLContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    fun makeNothingCurrent() = unbindContext()

    fun release() = releaseEgl()

    fun shutdown() = releaseEgl()

    fun releaseEgl() {
        // A wrapped context is left to its owner.
        if (primary !== EGL14.EGL_NO_DISPLAY && !closed) {
            // The context is unbound before it is destroyed, and the thread is released before the
            // display is terminated.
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
        // Fields are reset even for a wrapped context, so a later finalize or a second call does
        // nothing.
        primary = EGL14.EGL_NO_DISPLAY
        tertiary = EGL14.EGL_NO_CONTEXT
        secondary = null
    }

    companion object {
        @JvmStatic
        fun checkEglError(msg: String) {
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) {
                // For error 0x3003 the message reads "msg: EGL error: 0x3003".
                ModelHandler.throwRuntimeBuilder(Joiner.join(msg, ": EGL error: 0x"), Integer.toHexString(error))
            }
        }

        @JvmStatic
        fun handleFailure(m: EglCore, e: IOException?, i: Int): IOException? {
            // The bits of i act as inverted flags: bit 2 clear means closed, and bit 4 clear means
            // trackEvent. For i = 2, closed is false and trackEvent is true; for i = 0 both are
            // true.
            val closed = (i and 2) == 0
            val trackEvent = (i and 4) == 0
            val connection = m.primary as Connection
            if (e != null) {
                m.reportFailure(e)
            }
            return connection.dispatchFailure(m, trackEvent, closed, e)
        }
    }
}

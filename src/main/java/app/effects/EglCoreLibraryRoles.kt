/*
 * Packs several unrelated roles into one class: each constructor sets kind and fills three untyped
 * slots (primary, secondary, tertiary), and each method casts those slots back for the role it
 * serves. Kinds 7 and 8 are cache-entry editors, and kind 8 guards every step with the closed flag
 * under the cache's lock. Kind 9 is an HTTP exchange that marks itself closed once it reports a
 * failure. Kind 6 keeps decoder wrappers per profile, and kind 4 watches the spatializer. A method
 * works only on an instance of the kind whose slots it casts; on any other kind the cast throws
 * ClassCastException.
 */
package app.effects

// EglCore's roles that nothing in the project creates, moved here verbatim with their constructors: copies of
// library internals (DiskLruCache's and okhttp's cache editors, kinds 7 and 8; ExoPlayer's spatializer wrapper, 4, and
// audio session listener, 5; okhttp's exchange, 9; a message sink/source pair, 3; a decoder-wrapper cache, 6, the
// GarneRexFragment role) and a context/handler/callback holder (1); no caller creates any of them. This file stays out
// of the build (README, not-compiled.txt).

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
import androidx.lifecycle.SwitchedCallback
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

class EglCoreLibraryRoles : GarneRexFragment {
    /**
     * The meaning of these slots depends on kind. For example, kind 8 holds the cache in
     * secondary, the entry in primary and the written flags in tertiary, while kind 9 holds the
     * connection, call and pool.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    /**
     * Per kind, this means the journal edit has ended (8), the immersive level was non-zero (4), a
     * failure was reported (9), or a non-level-3 wrapper was handed out (6).
     */
    @JvmField var closed: Boolean = false

    // Selects which role the shared members play.
    @JvmField val kind: Int

    constructor(cache: DiskCache, entry: Entry) {
        kind = 7
        secondary = cache
        primary = entry
        // Only an entry that is not yet readable gets one written flag per cache value; a readable
        // entry leaves this null.
        tertiary = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    constructor(cache: JournalCache, entry: JournalEntry) {
        kind = 8
        secondary = cache
        primary = entry
        // The journal cache's entries always get exactly two written flags here.
        tertiary = if (entry.readable) null else BooleanArray(2)
    }

    constructor(context: Context?, factory: TrackSelectorFactory, disabled: Boolean?) {
        kind = 4
        val manager = if (context == null) null else BitmapPixels.getAudioManager(context)
        // A null disabled counts as enabled; a null context or a missing audio manager leads to
        // the empty branch.
        if (manager != null && (disabled == null || !disabled)) {
            val spatializer = manager.getSpatializer()
            primary = spatializer
            val level = spatializer.getImmersiveAudioLevel()
            // For example, a level of 0 leaves closed false, and any other level sets it.
            this.closed = level != 0
            val wrapper = TrackSelectorWrapper(factory)
            secondary = wrapper
            // requireNonNull makes this constructor throw when the calling thread has no Looper.
            val handler = Handler(Objects.requireNonNull(Looper.myLooper()))
            tertiary = handler
            val stateChangedListener = StateChangeListener(handler, 1)
            spatializer.addOnSpatializerStateChangedListener(stateChangedListener, wrapper)
        } else {
            // With no spatializer, all three slots stay null and closed is false.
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
        // The listener gets its own handler on callbackLooper, separate from the handler that
        // secondary holds on looper.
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
        // secondary is a RestoreInstanceTask bound to this role with kind 1.
        secondary = RestoreInstanceTask(this, 1)
        tertiary = sink
        primary = source
    }

    constructor(decoder: GarneRexFragment, factory: WrapperFactory) {
        kind = 6
        primary = decoder
        tertiary = factory
        // This map starts empty; getWrapper fills it with level-3 wrappers keyed by profileIndex.
        secondary = SparseArray<WrappedEncoder>()
    }

    constructor(context: Context, handler: ActionHandler, callback: DispatchItemCallback) {
        kind = 1
        closed = false
        primary = context
        tertiary = handler
        secondary = callback
    }

    /**
     * Yields the call's callback when it is a TunnelConnection; otherwise it reports through
     * ModelHandler.fail and returns null, if fail returns.
     */
    val connection: TunnelConnection?
        get() {
            return (secondary as HttpCall).callback as? TunnelConnection ?: run {
                ModelHandler.fail("no connection for CONNECT tunnels")
                null
            }
        }

    /**
     * Under the disk cache's lock, this throws IllegalStateException unless this is the entry's
     * editor. For a fresh entry it marks value 0 as written, creates the cache directory, and
     * returns the entry's first clean file.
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
     * Posts a kind-25 TaskDispatcher to secondary at most once for each time closed is set, then
     * clears closed.
     */
    fun resetPending() {
        if (closed) {
            (secondary as TaskQueue).post(TaskDispatcher(this, 25))
            closed = false
        }
    }

    /**
     * Kind 7 hands the abort to DiskCache.finishEdit. Any other kind is treated as a journal
     * editor: a second call fails the check, the edit is aborted only while this is still the
     * current editor, and closed is set either way.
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

    /**
     * closed is set before the callback hears of the failure, so the exchange already reads as
     * closed during onFailure.
     */
    fun reportFailure(e: IOException) {
        closed = true
        (secondary as HttpCall).callback.onFailure(primary as Connection, e)
    }

    override fun dispatch(exc: MissingAudioException) {
        (primary as GarneRexFragment).dispatch(exc)
    }

    /**
     * Does the same as the journal branch of cancel, but commits the edit (true) instead of
     * aborting it.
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
     * Under the lock, p0 indexes the entry's files and flags; for example, p0 = 1 on a fresh
     * kind-8 entry sets tertiary[1]. A missing file, or no longer being the current editor, yields
     * an EmptySource; otherwise reads go through a ForwardingSource with a kind-24 callback.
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
                    SwitchedCallback(24, secondary as JournalCache, this)
                )
            }
            return EmptySource()
        }
    }

    /**
     * The wrapped decoder is invalidated first; every cached wrapper is flagged only if a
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
     * Only level 3 is cached. For example, two getWrapper(5, 3) calls return the same
     * WrappedEncoder, while getWrapper(5, 2) passes straight through uncached and sets closed.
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
     * Acts only while this is the current editor: a read-only cache aborts the edit, and otherwise
     * the entry is marked as a zombie.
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
     * A null response is returned as is. On an IOException the exchange reports the failure, which
     * sets closed, and then rethrows.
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

    companion object {
        @JvmStatic
        fun handleFailure(m: EglCore, e: IOException?, i: Int): IOException? {
            // Clear bits mean true; for example, i = 0 makes both flags true and i = 6 makes both
            // false. Any given exception is reported on m before the connection dispatches.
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

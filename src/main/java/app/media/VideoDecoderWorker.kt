/*
 * Sets up one decoder for a recorded range and seeks it to the range's start. With hardware
 * decoding off, frames go to a FrameListenerHolder. Otherwise a GL texture, SurfaceTexture and
 * Surface are created, and FrameAvailableListener forwards each frame to config.onResult. The
 * chosen target also sizes the export work's queue. close detaches the listener, releases the lock
 * once, clears the decoder and returns the GL objects to the caller.
 */
package app.media

import adapter.MultiRoleAdapter
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.Size
import android.view.Surface
import camera.CompositeCallback
import com.fenriro.sdk.ve.media.VideoDecoder
import com.fenriro.sdk.ve.media.FrameTransform
import com.fenriro.sdk.ve.media.FrameListenerHolder
import com.fenriro.sdk.ve.media.FrameTimestamp
import com.fenriro.sdk.ve.media.SurfaceRenderTarget
import decoding.DecoderOptions
import app.drafts.LazyProvider
import app.callbacks.TaskRunnable
import app.export2.VideoExportWork
import util.HashCombiner
import gl.GlUtils
import app.parcel.base.VideoRecordRange
import util.HashUtil
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.Semaphore

/**
 * Runs one decoder over range.sourceUri. The output target is chosen by config.useHardwareDecoder.
 */
internal class VideoDecoderWorker(
    context: Context,
    factory: VideoDecoderFactory,
    source: LazyProvider,
    resolution: Size,
    range: VideoRecordRange,
    @JvmField val config: DecoderOptions,
    val useHardwareSurface: Boolean,
) {
    /**
     * Comes from a process-wide counter, so each worker gets a distinct id. equals, hashCode and
     * toString all rely on it.
     */
    @JvmField val id: Int = SharedCounter.counter.incrementAndGet()

    /**
     * Set only on the hardware path. close nulls it, so a second call returns null and does not
     * release the lock again.
     */
    private var resources: ResourcesToClear? = null

    /**
     * Must be assigned before the first hardware frame arrives, because FrameAvailableListener
     * reads it on every frame.
     */
    lateinit var decodeParams: FrameTransform

    @JvmField val decoder: VideoDecoder

    init {
        LongRange.EMPTY
        val callback = TaskRunnable(range, resolution, this, 1)

        val holderTarget = if (!config.useHardwareDecoder) {
            FrameListenerHolder(MultiRoleAdapter(this, 7))
        } else {
            val tex = GlUtils.createTexture()
            val surfaceTexture = SurfaceTexture(tex)
            val lock = CompositeCallback(4)
            val fx1 = FrameTimestamp()
            // -1 means no frame time has been written yet. The same object goes to both the
            // listener and SurfaceRenderTarget.
            fx1.presentationTimeUs = -1

            val listener = FrameAvailableListener(tex, lock, fx1, this)
            surfaceTexture.setOnFrameAvailableListener(listener, null)

            val surfaceReal = Surface(surfaceTexture)
            // Kept so close can detach the listener and hand these objects back.
            resources = ResourcesToClear(tex, surfaceTexture, lock, surfaceReal)

            SurfaceRenderTarget(surfaceReal, lock, fx1)
        }

        // The surface target gets one slot. The listener holder gets Int.MAX_VALUE, which is
        // effectively unbounded.
        val queueCapacity: Int = when (holderTarget) {
            is SurfaceRenderTarget -> 1
            is FrameListenerHolder -> Int.MAX_VALUE
            else -> throw NoWhenBranchMatchedException()
        }

        // Throws ClassCastException if exportWork is not a VideoExportWork.
        val export = this.config.exportWork as VideoExportWork

        export.queue = LinkedBlockingQueue(queueCapacity)
        Log.d(TAG, "Select output: $holderTarget")

        this.decoder = VideoDecoderFactory.createDecoder(context, range.sourceUri, holderTarget, callback)

        // Converts milliseconds to microseconds: playFromMs 2500 gives 2_500_000.
        val startTimeUs = range.playFromMs * 1000L

        this.decoder.seekTo(startTimeUs)
    }

    fun close(): ResourcesToClear? {
        HashUtil.logWithId(id, "Dispose ", TAG)
        val r = resources
        resources = null
        // Detaching the listener stops frames reaching config.onResult after close.
        r?.surfaceTexture?.setOnFrameAvailableListener(null)
        // Releases one permit on the lock's semaphore, so a thread waiting on it is not left
        // blocked after close.
        r?.surfaceLock?.let { (it.target as Semaphore).release() }
        decoder.clear()
        // The caller owns the returned texture, SurfaceTexture and Surface. The result is null on
        // the software path or on a repeated close.
        return r
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as VideoDecoderWorker
        return id == other.id
    }

    override fun hashCode(): Int = id

    override fun toString(): String = HashCombiner.surround(id, "DecoderWorker(id=", ")")

    companion object {
        private const val TAG = "VideoDecoderWorker"
    }
}

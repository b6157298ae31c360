/*
 * Decodes a clip on a worker thread and encodes every frame whose timestamp falls inside the range
 * in exportParams. encodeAll starts the decoder worker on the executor, then blocks on queue until
 * a SeekNone or DecoderError item arrives. Buffer frames are uploaded into three YUV textures and
 * surface frames are latched from a SurfaceTexture. Each in-range item is stored in
 * savedDecodedData before encodeFrame is called, and drawFrame renders that stored item. onError
 * and onStop set volatile flags and call requestStop, which interrupts the decoder and frees
 * whatever is still queued.
 */
package app.export2

import android.content.Context
import android.opengl.GLES20
import android.os.SystemClock
import android.util.Log
import android.util.Size
import app.decoder.EditorUtils
import app.drafts.LazyProvider
import app.effects.gl.GLEffectsDrawer
import app.export.ExportParams
import app.export.error.EncodingException
import app.export.error.ExportIoException
import app.media.DecodedBuffer
import app.media.DecodedData
import app.media.DecoderError
import app.media.SeekNone
import app.media.TextureFrame
import app.media.VideoDecoderFactory
import app.media.VideoDecoderWorker
import app.parcel.base.Range2
import app.parcel.base.VideoRecordRange
import app.tasks2.FrameCallback
import app.tasks2.TaskRunnable
import com.google.android.gms.internal.play_billing.AppHelpers
import app.media.YuvPlanes
import encoding.AudioAvcVideoExporterHelper
import decoding.DecoderOptions
import gl.GlUtils
import app.viewport.ScreenViewport
import util.HashUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.Semaphore

internal class VideoExportWork(
    context: Context,
    decoderFactory: VideoDecoderFactory,
    params: ExportParams,
    frameCount: Int,
    startTimeNs: Long,
    renderer: GLEffectsDrawer,
    session: AudioAvcVideoExporterHelper,
    frameTimes: LongArray,
    frameRates: FloatArray,
    private val exportParams: VideoRecordRange,
    useHardwareDecoder: Boolean,
    private val executor: ExecutorService,
    useHardwareSurface: Boolean
) : BaseFrameExporter(params, frameCount, startTimeNs, renderer, session, frameTimes, frameRates) {

    /**
     * Plane texture names. All zeros means not yet allocated; the first buffer frame allocates
     * them, and encodeAll deletes them when it finishes or hits a decoder error.
     */
    private val yuvTextures: IntArray = IntArray(3)
    /**
     * The most recent in-range item, read by drawFrame. It is lateinit, so reading it before any
     * frame has been saved throws.
     */
    private lateinit var savedDecodedData: DecodedData
    /**
     * Must be assigned before encodeAll runs, because encodeAll and requestStop both read it
     * without a check.
     */
    lateinit var queue: LinkedBlockingQueue<DecodedData>
    private val decoderWorker: VideoDecoderWorker

    /**
     * Volatile so a value written by onError on another thread is seen by encodeAll after its loop
     * ends.
     */
    @Volatile
    private var encodeFailed = false

    /**
     * Set by onStop so that stats are not logged for a stopped run; encodeAll resets it on both of
     * its exit paths.
     */
    @Volatile
    private var stopRequested = false

    init {
        // The options carry a reference back to this work, alongside the decoder choice.
        val options = DecoderOptions().apply {
            this.useHardwareDecoder = useHardwareDecoder
            this.exportWork = this@VideoExportWork
        }

        val requestedSize =
            Size(frameSize.width, frameSize.height)

        decoderWorker = VideoDecoderWorker(
            context, decoderFactory,
            LazyProvider(27),
            requestedSize,
            exportParams,
            options,
            useHardwareSurface
        )
    }

    override fun encodeAll(frameCallback: FrameCallback) {
        Log.d(TAG, "decode")
        stopRequested = false
        executor.execute(TaskRunnable(decoderWorker, 15))
        try {
            val startTimeNanos = SystemClock.elapsedRealtimeNanos()
            while (true) {

                // Blocks until the decoder side puts an item in the queue.
                val decodedData = queue.take()

                when (decodedData) {
                    is DecodedBuffer -> {
                        handleFrameData(decodedData, frameCallback)
                    }

                    is TextureFrame -> {
                        handleSurfaceTexture(decodedData, frameCallback)
                    }

                    is DecoderError -> {
                        // The textures are freed here because throwing skips the cleanup that
                        // follows the loop.
                        GLES20.glDeleteTextures(yuvTextures.size, yuvTextures, 0)
                        GlUtils.checkGlError("Clear YUV Textures")
                        throw ExportIoException(decodedData.exception)
                    }

                    is SeekNone -> {
                        // SeekNone is the only normal way out of the loop.
                        break
                    }

                    else -> {
                        // Any other item type is logged and skipped, and the loop keeps waiting.
                        Log.w(TAG, "Unhandled decode data - $decodedData")
                    }
                }
            }

            GLES20.glDeleteTextures(yuvTextures.size, yuvTextures, 0)
            GlUtils.checkGlError("Clear YUV Textures")

            // A failure reported through onError is raised only now, after the decoder has reached
            // its end marker.
            if (encodeFailed) {
                throw EncodingException()
            } else {
                val endTimeNanos = SystemClock.elapsedRealtimeNanos()
                if (!stopRequested) {
                    logStats(startTimeNanos, endTimeNanos)
                }
            }
        } catch (e: Throwable) {
            // Every throwable, including the two thrown above, releases the decoder's surface,
            // SurfaceTexture and texture when close returns them, then rethrows. The normal path
            // below repeats the same cleanup.
            stopRequested = false
            val transferData = decoderWorker.close()
            if (transferData != null) {
                transferData.surface.release()
                transferData.surfaceTexture.release()
                GlUtils.deleteTexture(transferData.texture)
            }
            throw e
        }
        stopRequested = false
        val transferData = decoderWorker.close()
        if (transferData != null) {
            transferData.surface.release()
            transferData.surfaceTexture.release()
            GlUtils.deleteTexture(transferData.texture)
        }
    }

    override fun drawFrame(
        renderer: GLEffectsDrawer,
        factor: Float,
        texMatrix: Range2,
        viewport: ScreenViewport
    ) {
        // Buffer frames are drawn from the YUV textures together with their raw data; texture
        // frames are drawn from the external texture name.
        when (val savedData = savedDecodedData) {
            is DecodedBuffer -> {
                renderer.drawCameraFrame(factor, savedData.params, yuvTextures, savedData.data, texMatrix, viewport)
            }

            is TextureFrame -> {
                renderer.drawWithMask(
                    factor, savedData.texName,
                    texMatrix, viewport, savedData.params, 0, false
                )
            }

            else -> {
                Log.w(TAG, "Unhandled state: drawFrame - $savedData")
            }
        }
    }

    /**
     * The failure surfaces as an EncodingException once encodeAll leaves its loop.
     */
    override fun onError(ex: Throwable) {
        Log.w(TAG, "Failed to encode video frame", ex)
        encodeFailed = true
        requestStop()
    }

    override fun onStop() {
        Log.d(TAG, "VideoExportWork stop")
        stopRequested = true
        requestStop()
    }

    /**
     * Uploads one decoded buffer, encodes it if it is in range, and returns its buffer index to
     * the decoder on every path, including the early return.
     */
    private fun handleFrameData(decodedBuffer: DecodedBuffer, frameCallback: FrameCallback) {
        val cameraFrameParams = decodedBuffer.params
        // If our texture hasn't been set up, do it now.
        if (yuvTextures.all { texName -> texName == 0 }) {
            GlUtils.allocateTextures(yuvTextures)
            YuvPlanes.allocate(cameraFrameParams, yuvTextures)
        }

        // Upload the image buffer to the YUV textures.
        YuvPlanes.upload(cameraFrameParams, yuvTextures, decodedBuffer.data)

        // Microseconds become nanoseconds; for example, 2_500_000 µs becomes 2_500_000_000 ns.
        val presentationTimeNs = decodedBuffer.presentationTimeUs * 1000L

        when {
            // The buffer is released before returning so that the release at the end of the method
            // is not run a second time.
            presentationTimeNs > exportParams.playToMs * 1_000_000L -> {
                Log.d(TAG, "Request stop from handleFrameData")
                requestStop()
                decoderWorker.decoder.releaseBuffer(decodedBuffer.dataIndex)
                return
            }

            // Frames before the start fall through to the release at the end without being
            // encoded.
            presentationTimeNs < exportParams.playFromMs * 1_000_000L -> {
                // Discard frames before start time (but we still have to release the buffer)
            }

            else -> {
                savedDecodedData = decodedBuffer

                // With playFromMs=1000 and a frame at 2_500_000_000 ns, onFrameTime receives 2500,
                // the absolute time in ms. encodeFrame receives 1_500_000_000 ns, the time
                // relative to the start.
                val relativePresMs = presentationTimeNs / 1_000_000L
                frameCallback.onFrameTime(relativePresMs.toInt())
                encodeFrame(presentationTimeNs - exportParams.playFromMs * 1_000_000L)
            }
        }

        val dataIndex = decodedBuffer.dataIndex

        decoderWorker.decoder.releaseBuffer(dataIndex)
    }

    /**
     * Latches the newest image into the texture, then releases the frame's semaphore right away,
     * before the range is checked. There is no decoder buffer to return on this path.
     */
    private fun handleSurfaceTexture(textureFrame: TextureFrame, frameCallback: FrameCallback) {
        val surfaceTexture = textureFrame.surface
        surfaceTexture.updateTexImage()

        (textureFrame.lock.target as Semaphore).release()

        // The SurfaceTexture timestamp is in nanoseconds, so it is compared directly against the
        // limits converted from ms.
        val presentationTimeNs = surfaceTexture.timestamp
        when {
            presentationTimeNs > exportParams.playToMs * 1_000_000L -> {
                Log.d(TAG, "Request stop from handleSurfaceTexture")
                requestStop()
            }

            presentationTimeNs < exportParams.playFromMs * 1_000_000L -> {
                // Discard frames before start time
            }

            else -> {
                savedDecodedData = textureFrame
                val relativePresMs = presentationTimeNs / 1_000_000L
                frameCallback.onFrameTime(relativePresMs.toInt())
                encodeFrame(presentationTimeNs - exportParams.playFromMs * 1_000_000L)
            }
        }
    }

    /**
     * Divides the total elapsed time by frameCount. perFrame is 0 when no frames were counted,
     * which avoids a division by zero.
     */
    private fun logStats(startTimeNanos: Long, endTimeNanos: Long) {
        val totalTimeNanos = endTimeNanos - startTimeNanos
        val perFrame =
            if (frameCount > 0)
                EditorUtils.formatMicrosToSeconds(totalTimeNanos / frameCount)
            else
                0
        val timeMs = EditorUtils.formatMicrosToSeconds(totalTimeNanos)
        Log.d(TAG, "Video processing stats: "
            + "num frames = "
            + frameCount
            + ", AVG speed = "
            + perFrame
            + " ms"
            + ". Time = "
            + timeMs
        )
    }

    /**
     * Drains the pending output. Texture frames get their semaphore released and buffers get their
     * dataIndex passed to decoder.releaseBuffer, just as the handlers do.
     */
    private fun requestStop() {
        Log.d(TAG, "requestStop")
        val worker = decoderWorker
        HashUtil.logMessage(worker.id, "Stop requested ", "VideoDecoderWorker")
        // Interrupting the decoder stops it from producing further output before the queue is
        // drained.
        worker.decoder.interrupt()
        val decodedDatas: MutableList<DecodedData> = ArrayList()
        // Removes every item queued so far in a single call.
        queue.drainTo(decodedDatas)

        for (decodedData in decodedDatas) {
            when (decodedData) {
                is TextureFrame -> {
                    (decodedData.lock.target as Semaphore).release()
                }

                is DecodedBuffer -> {
                    worker.decoder.releaseBuffer(decodedData.dataIndex)
                }

                else -> {
                    // End and error items are put back into the queue so that encodeAll can still
                    // take them and leave its loop.
                    queue.put(decodedData)
                }
            }
        }
    }

    companion object {
        private const val TAG = "ExportTask"
    }
}

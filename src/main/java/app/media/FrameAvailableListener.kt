/*
 * Serves the hardware decoding path. The worker builds one listener per SurfaceTexture and shares
 * the texture name, lock and FrameTimestamp with it, so each callback reports whatever timestamp
 * the render target last stored.
 */
package app.media

import android.graphics.SurfaceTexture
import camera.CompositeCallback
import com.fenriro.sdk.ve.media.FrameTimestamp

/**
 * Wraps each SurfaceTexture frame in a TextureFrame and passes it to worker.config.onResult.
 */
internal class FrameAvailableListener(
    private val texName: Int,
    private val lock: CompositeCallback,
    private val timestamp: FrameTimestamp,
    private val worker: VideoDecoderWorker,
) : SurfaceTexture.OnFrameAvailableListener {

    override fun onFrameAvailable(texture: SurfaceTexture) {
        // Fields are read at callback time, so worker.decodeParams must be assigned before the
        // first frame arrives, or the lateinit access throws.
        val frameParams = TextureFrame(
            texName = texName,
            surface = texture,
            lock = lock,
            presentationTimeUs = timestamp.presentationTimeUs,
            params = worker.decodeParams,
        )

        // Passing the worker lets the receiver tell which decoder produced the frame.
        worker.config.onResult(worker, frameParams)
    }
}

package adapter

import app.media.DecodedBuffer
import app.media.VideoDecoderWorker
import com.fenriro.sdk.ve.media.FrameOutputListener
import com.fenriro.sdk.ve.media.FrameTransform
import java.nio.ByteBuffer

/**
 * Callbacks that hand their calls to [owner]; [kind] tells which. Kind 7: the frame listener of an
 * export's decoder worker, which gets each decoded buffer as a DecodedBuffer through the worker's
 * options.
 */
internal class MultiRoleAdapter(private val owner: Any, private val kind: Int) : FrameOutputListener {

    override fun onFrame(frameTransform: FrameTransform, bufferIndex: Int, yuvData: ByteBuffer, presentationTimeUs: Long, flags: Int) {
        val worker = owner as VideoDecoderWorker
        worker.config.onResult(worker, DecodedBuffer(frameTransform, bufferIndex, yuvData, presentationTimeUs, flags))
    }
}

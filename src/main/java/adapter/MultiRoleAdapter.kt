package adapter

import android.view.View
import app.gesture.TapOwner
import app.media.DecodedBuffer
import app.media.VideoDecoderWorker
import com.fenriro.sdk.ve.media.FrameOutputListener
import com.fenriro.sdk.ve.media.FrameTransform
import java.nio.ByteBuffer

/**
 * Callbacks that hand their calls to [owner]; [kind] tells which. Kind 7: the frame listener of an
 * export's decoder worker, which gets each decoded buffer as a DecodedBuffer through the worker's
 * options. Kind 9: the tap owner of the first timeline's clips strip (its TapGestureHandler), a tap being the view's click.
 */
internal class MultiRoleAdapter(private val owner: Any, private val kind: Int) : FrameOutputListener, TapOwner {

    override fun onTap() {
        (owner as View).performClick()
    }

    override fun onFrame(frameTransform: FrameTransform, bufferIndex: Int, yuvData: ByteBuffer, presentationTimeUs: Long, flags: Int) {
        val worker = owner as VideoDecoderWorker
        worker.config.onResult(worker, DecodedBuffer(frameTransform, bufferIndex, yuvData, presentationTimeUs, flags))
    }
}

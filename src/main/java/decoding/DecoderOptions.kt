package decoding

import app.export2.VideoExportWork
import app.media.DecodedData
import app.media.VideoDecoderWorker

/**
 * How an export's decoder worker decodes, and where its frames go: the hardware decoder renders
 * to a SurfaceTexture, the software decoder hands over buffers; each decoded frame goes to the
 * export work that set itself as exportWork.
 */
internal class DecoderOptions {
    var useHardwareDecoder = false
    var exportWork: Any? = null

    /** Queues the worker's frame, or the end of its decoding, for the export work; blocks while its queue is full. */
    fun onResult(worker: VideoDecoderWorker, data: DecodedData) {
        (exportWork as VideoExportWork).queue.put(data)
    }
}

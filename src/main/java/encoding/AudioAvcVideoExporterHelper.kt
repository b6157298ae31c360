package encoding

import android.media.MediaFormat
import app.audio.encode.AudioEncodeData
import app.audio.encode.EncoderFactory
import app.audio.encode.MuxerSession
import app.effects.EglCore
import app.egl.VideoEncoder
import app.encoding.SignalingEncoderListener
import app.export.ExportParams
import app.export2.BaseFrameExporter
import app.recording.EncodingListener

/**
 * The export's encoder setup: the muxer session with its video encoder (and the audio encoder fed by
 * the given factory when audio sources exist), the EGL surface over the encoder's input surface that
 * the exporters draw into, and the exporter currently running, which a failed drain reports to.
 * Export timestamps start at 0, so the session's start time is 0.
 */
class AudioAvcVideoExporterHelper(
    outputPath: String,
    audioEncoderFactory: EncoderFactory,
    audioParams: AudioEncodeData,
    glContext: EglCore,
    recordingFormat: MediaFormat,
    exportParams: ExportParams,
    listener: EncodingListener
) {
    @JvmField val first = MuxerSession(
        listener,
        audioEncoderFactory,
        outputPath,
        audioParams,
        SignalingEncoderListener(),
        0L,
        recordingFormat.getInteger(MediaFormat.KEY_FRAME_RATE).toFloat(),
        recordingFormat,
        exportParams.size,
        false
    )
    @JvmField val second: VideoEncoder
    @JvmField var third: BaseFrameExporter? = null

    init {
        // The encoder's input surface exists only after prepare; the session releases it itself.
        first.prepare()
        second = VideoEncoder(glContext, first.inputSurface, false)
        second.makeCurrent()
        first.startRecording()
    }

    /**
     * Ends the streams and waits for the encoders to finish the file before the EGL surface goes.
     */
    fun release() {
        first.stopRecording()
        first.waitForEncoders()
        second.release()
    }
}

package com.fenriro.sdk.ve.media

// FFmpegVideoDecoder's native decode callback as the first commit wrote it (an object in its init, with the
// decoderState it fills), moved here verbatim: it reads FrameTransformed, FramePlayback, Frame50, TransformFactory,
// asClockFrame50 and the playback controller's onMetadataAvailable and onSeekPerform, which exist nowhere.
// FFmpegVideoDecoder hands the native decoder a VideoDecodeCallback (the first commit's callback class beside it), which
// takes the metadata, frames and seeks on the decoder's decodeParams, eos and listeners. This file stays out of the
// build (README, not-compiled.txt).

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import java.nio.ByteBuffer

private object FFmpegVideoDecoderLibraryRoles {
internal class FFmpegVideoDecoder(
    context: Context,
    uri: Uri,
    private val frameSink: FrameOutputListener,
    private val eventListener: PlaybackController
) : VideoDecoder {

    private var decoderState: FrameTransform? = null
    private var eos = false

    init {
        val callback = object : DecodeCallback {
            override fun onFrameDecoded(index: Int, buffer: ByteBuffer, presentationTimeUs: Long) {
                val state = decoderState
                // Frames that arrive before metadata are dropped, because there is no format to
                // attach them to yet.
                if (state == null) return
                eos = false
                frameSink.onFrameAvailable(
                    index,
                    FrameTransformed(
                        FramePlayback(state.format, buffer),
                        presentationTimeUs.asClockFrame50()
                    )
                )
            }

            override fun onMetaReceived(
                containerWidth: Int,
                containerHeight: Int,
                colorFormat: Int,
                rotationDegrees: Int,
                frameRate: Int,
                startPtsUs: Long,
                endPtsUs: Long
            ) {
                // Each metadata callback replaces the state. Later frames use the new format and
                // transform.
                decoderState = FrameTransform(
                    FramePlayback.Format(
                        Frame50(startPtsUs, frameRate),
                        Frame50(endPtsUs, 1)
                    ), TransformFactory.instantiate(
                        frameRate,
                        containerWidth,
                        containerHeight,
                        rotationDegrees,
                        colorFormat
                    )
                )
                // The listener is notified only after decoderState is set, so frames that follow
                // are not dropped.
                eventListener.onMetadataAvailable(containerWidth, containerHeight)
            }

            override fun onSeekPerformed(ptsUs: Long) {
                eventListener.onSeekPerform(ptsUs.asClockFrame50())
            }
        }
    }
}
}

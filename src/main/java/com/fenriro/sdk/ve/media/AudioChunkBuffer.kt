package com.fenriro.sdk.ve.media

import java.nio.ByteBuffer

/**
 * The buffer that a decoder's listener fills with one chunk of [durationNs] of audio: once the
 * decoder reports its [format], AudioDecodeCallback sizes [buffer] for that duration in it.
 */
class AudioChunkBuffer(val durationNs: Long) {
    var format: AudioDecoder.Format? = null
    var buffer: ByteBuffer? = null
}

package app.audio2

import app.effects7.Fraction
import java.nio.ByteBuffer

/**
 * Holder over a plain buffer with no pool behind it.
 */
data class SimpleAudioSamplesHolder(
    override val source: Fraction,
    override val buffer: ByteBuffer
) : FrameSource {

    /**
     * Nothing to return to a pool.
     */
    override fun release() {
        //no-op
    }

    /**
     * Returns a new holder; this one is left unchanged.
     */
    override fun bind(timestampSec: Fraction, buffer: ByteBuffer): FrameSource =
        SimpleAudioSamplesHolder(timestampSec, buffer)

    companion object {
        private val EMPTY = SimpleAudioSamplesHolder(Fraction(), ByteBuffer.allocate(0))
    }

}

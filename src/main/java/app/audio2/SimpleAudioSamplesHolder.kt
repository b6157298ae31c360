/*
 * FrameSource backed by a plain timestamp and ByteBuffer, with nothing to return on release. bind
 * builds a new holder rather than changing this one, and equality covers both fields.
 */
package app.audio2

import app.effects7.Fraction
import java.nio.ByteBuffer

internal data class SimpleAudioSamplesHolder(
    private val timestampSec: Fraction,
    private val buffer: ByteBuffer
) : FrameSource {

    override fun getSource(): Fraction = timestampSec

    override fun getBuffer(): ByteBuffer = buffer

    override fun release() {
        //no-op
    }

    override fun bind(timestampSec: Fraction, buffer: ByteBuffer): FrameSource =
        SimpleAudioSamplesHolder(timestampSec, buffer)

    companion object {
        private val EMPTY = SimpleAudioSamplesHolder(Fraction(), ByteBuffer.allocate(0))
    }

}

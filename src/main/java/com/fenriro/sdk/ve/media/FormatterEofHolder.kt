/*
 * An end-of-stream FrameSource that carries only a timestamp and an empty buffer. Equality,
 * hashing and binding all depend on the timestamp alone, so two holders with the same Fraction
 * compare equal.
 */
package com.fenriro.sdk.ve.media

import app.audio2.FrameSource
import app.effects7.Fraction
import java.nio.ByteBuffer

internal class FormatterEofHolder(val timestamp: Fraction) : FrameSource {
    private val buffer: ByteBuffer = ByteBuffer.allocate(0)

    /**
     * Ignores the given buffer and returns a fresh holder with the new timestamp.
     */
    override fun bind(timestamp: Fraction, buffer: ByteBuffer) = FormatterEofHolder(timestamp)

    override fun release() {}

    override fun getSource(): Fraction {
        return timestamp
    }

    override fun getBuffer(): ByteBuffer {
        return buffer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormatterEofHolder) return false

        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        return timestamp.hashCode()
    }

    override fun toString(): String {
        return "FormatterEofHolder(timestampSec=$timestamp)"
    }
}

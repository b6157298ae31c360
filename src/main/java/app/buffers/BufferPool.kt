package app.buffers

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingDeque

/**
 * A fixed number of reusable sample buffers. acquire hands out a free one; the PooledBuffer that
 * carries it puts its index back into freeIndices once released.
 */
class BufferPool(size: Int) {
    @JvmField
    val freeIndices = LinkedBlockingDeque<Int>((0 until size).toList())

    private val buffers = arrayOfNulls<ByteBuffer>(size)

    /**
     * Takes the first free buffer, grown to hold at least bytes, cleared for writing. Throws
     * NoSuchElementException when none is free, so callers peek at freeIndices first.
     */
    fun acquire(bytes: Int): Pair<Int, ByteBuffer> {
        val index = freeIndices.removeFirst()
        val current = buffers[index]
        val buffer = if (current != null && current.capacity() >= bytes) current else
            ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder()).also { buffers[index] = it }
        buffer.clear()
        return index to buffer
    }
}

package app.wrapper;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * A value with a count beside it. As a frame holder, value is the frame's transform and count the
 * frame's number; as a buffer pool (the byte constructor), value is the LinkedList of free
 * buffers and count the most that it keeps; a PiP source holds itself here for its renderers.
 * Callers lock the holder around the pool list.
 */
public final class TaggedHolder {
    public final int count;
    public final Object value;

    public TaggedHolder(int count, Object value) {
        this.count = count;
        this.value = value;
    }

    public TaggedHolder(int capacity, byte tag) {
        this(capacity, new LinkedList<ByteBuffer>());
    }

    public TaggedHolder(Object value) {
        this(0, value);
    }

    /**
     * A cleared buffer of at least size bytes: a pooled one that is large enough, or a new direct
     * one.
     */
    public final synchronized ByteBuffer allocateBuffer(int size) {
        LinkedList<ByteBuffer> pool = (LinkedList<ByteBuffer>) value;
        ByteBuffer buffer = pool.poll();
        while (buffer != null && buffer.capacity() < size) {
            buffer = pool.poll();
        }
        if (buffer == null) {
            buffer = ByteBuffer.allocateDirect(size);
        }
        buffer.clear();
        return buffer;
    }
}

/*
 * A reference-counted view of a pooled audio buffer slot, passed along as a FrameSource and owned
 * by one of three producers chosen by kind. bind makes a new view with another timestamp and
 * buffer but the same owner, index and counter, so all views of one slot share one count. release
 * decrements that count; when it reaches zero, the slot goes back to its owner: the track's first
 * decoder releases the index, the formatter's native release is called, or the mixer pool gets the
 * index at the front of its free-index deque.
 */
package app.media;

import app.audio2.AudioMixer;
import app.audio2.FrameSource;
import app.effects7.Fraction;

import com.fenriro.sdk.ve.media.SingleAudioFormatter;
import com.fenriro.sdk.ve.media.EffectItem;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;

public final class PooledBuffer implements FrameSource {
    // Owner of the buffer: 0 = AudioTrackSource, 1 = SingleAudioFormatter, 2 = AudioMixer
    public int kind;
    /**
     * Cast back according to kind; every constructor sets both fields together, so they always
     * match.
     */
    public final Object source;
    public final Fraction timestamp;
    public final ByteBuffer buffer;
    public final int bufferIndex;
    /**
     * Shared by every view made through bind; the slot is returned only by the release that brings
     * it to zero, so each holder must release exactly once.
     */
    public final AtomicInteger refCount;

    public PooledBuffer(AudioTrackSource track, Fraction pos, ByteBuffer buffer, int bufferIndex, AtomicInteger refCount) {
        this.kind = 0;
        pos.getClass();
        buffer.getClass();
        this.source = track;
        this.timestamp = pos;
        this.buffer = buffer;
        this.bufferIndex = bufferIndex;
        this.refCount = refCount;
    }

    public PooledBuffer(AudioMixer mixer, Fraction pos, ByteBuffer buffer, int bufferIndex, AtomicInteger refCount) {
        this.kind = 2;
        pos.getClass();
        buffer.getClass();
        refCount.getClass();
        this.source = mixer;
        this.timestamp = pos;
        this.buffer = buffer;
        this.bufferIndex = bufferIndex;
        this.refCount = refCount;
    }

    public PooledBuffer(AudioMixer mixer, Fraction pos, ByteBuffer buffer, int bufferIndex) {
        // A fresh mixer slot starts with a count of 1, for its single holder.
        this(mixer, pos, buffer, bufferIndex, new AtomicInteger(1));
    }

    public PooledBuffer(SingleAudioFormatter swr, Fraction pos, ByteBuffer buffer, int bufferIndex, AtomicInteger refCount) {
        this.kind = 1;
        pos.getClass();
        buffer.getClass();
        this.source = swr;
        this.timestamp = pos;
        this.buffer = buffer;
        this.bufferIndex = bufferIndex;
        this.refCount = refCount;
    }

    @Override
    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    @Override
    public FrameSource bind(Fraction pos, ByteBuffer buffer) {
        switch (kind) {
            case 0:
                pos.getClass();
                buffer.getClass();
                return new PooledBuffer((AudioTrackSource) source, pos, buffer, bufferIndex, refCount);
            case 1:
                pos.getClass();
                buffer.getClass();
                return new PooledBuffer((SingleAudioFormatter) source, pos, buffer, bufferIndex, refCount);
            // Kind 2, and any value other than 0 or 1, takes the mixer branch.
            default:
                pos.getClass();
                buffer.getClass();
                return new PooledBuffer((AudioMixer) source, pos, buffer, bufferIndex, refCount);
        }
    }

    @Override
    public Fraction getSource() {
        // Returns the timestamp, not the owning object.
        return this.timestamp;
    }

    @Override
    public void release() {
        try {
            switch (kind) {
                case 0:
                    if (refCount.decrementAndGet() == 0) {
                        EffectItem decoder = (EffectItem) CollectionsKt.first(((AudioTrackSource) source).decoders);
                        decoder.releaseBuffer(bufferIndex);
                    }
                    return;
                case 1:
                    if (refCount.decrementAndGet() == 0) {
                        SingleAudioFormatter formatter = (SingleAudioFormatter) source;
                        SingleAudioFormatter.onReleaseBuffer(formatter, formatter.nativeHandle, bufferIndex);
                    }
                    return;
                default:
                    if (refCount.decrementAndGet() == 0) {
                        ((LinkedBlockingDeque) ((AudioMixer) source).pool.freeIndices).putFirst(bufferIndex);
                    }
                    return;
            }
        } catch (Throwable th) {
            // This lets checked exceptions from the owner calls, such as InterruptedException from
            // putFirst, pass through unwrapped.
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so the original exception object is thrown as it
        // is; the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

/*
 * Thread that runs recorded PCM through the native CoreAudioProcessor set up with the puller's
 * speed, then writes the result to the AudioPuller's sink. RecordPositionListener and
 * stopRecording offer buffers to its queue. run() polls the queue, processes each buffer, cuts the
 * output into chunks of at most 48000 bytes and advances the puller's presentationTime by each
 * chunk's duration. A buffer of 128 bytes or fewer is processed with the end flag and then ends
 * the loop.
 */
package app.audio.encode;

import android.os.Handler;

import com.fenriro.sdk.core.encoding.CoreAudioProcessor;

import app.audio2.SimpleAudioSamplesHolder;
import app.effects7.Fraction;
import app.util3.AppUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class RealtimeProcessingThread extends Thread {
    /**
     * Unbounded queue, so offer from the recording side never blocks.
     */
    public final LinkedBlockingQueue buffers = new LinkedBlockingQueue();
    public final int processorHandle;
    public final AudioPuller audioPuller;

    public RealtimeProcessingThread(int processorHandle, AudioPuller audioPuller) {
        this.processorHandle = processorHandle;
        this.audioPuller = audioPuller;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (true) {
            boolean endOfStream = false;
            // poll returns null at once on an empty queue, and the loop simply tries again.
            ByteBuffer buffer = (ByteBuffer) this.buffers.poll();
            if (buffer != null) {
                ArrayList processed = new ArrayList();
                // A buffer of at most 128 bytes marks the end of the stream
                if (buffer.remaining() <= 128) {
                    endOfStream = true;
                }
                int handle = this.processorHandle;
                ((Buffer) buffer).rewind();
                // The capacity counts 16-bit samples. Example: a 4000-byte buffer gives 2000
                // shorts.
                ShortBuffer sb = buffer.asShortBuffer();
                ByteBuffer out = CoreAudioProcessor.realTimeProcessBuffer(handle, sb.capacity(), sb, endOfStream);
                if (out != null) {
                    ((Buffer) out).rewind();
                    while (out.hasRemaining()) {
                        // Example: 100000 bytes of output become slices of 48000, 48000 and 4000
                        // bytes.
                        int chunkSize = Math.min(48000, out.remaining());
                        // The slice shares out's content, and out's position then moves past it.
                        ByteBuffer slice = out.slice();
                        ((Buffer) slice).limit(chunkSize);
                        ((Buffer) out).position(out.position() + chunkSize);
                        processed.add(slice);
                    }
                }
                AudioPuller puller = this.audioPuller;
                if (processed.size() > 0) {
                    for (int i = 0; i < processed.size(); i++) {
                        ByteBuffer chunk = (ByteBuffer) processed.get(i);
                        // Each chunk is stamped with the puller's current presentationTime in
                        // nanoseconds, which then grows by the chunk's duration.
                        puller.sink.write(puller.uuid, new SimpleAudioSamplesHolder(new Fraction(puller.presentationTime, (long) 1E09), chunk));
                        long duration = AppUtils.bytesToNanos(chunk.limit());
                        puller.presentationTime += duration;
                        // Once the stop time is reached, message 2 sends the 64-bit stop timestamp
                        // to RecordHandler, split into high and low ints. The remaining chunks of
                        // this output are not written.
                        if (puller.presentationTime >= puller.stopTimestamp) {
                            Handler handler = (RecordHandler) puller.handler;
                            long stopTimestamp = puller.stopTimestamp;
                            handler.sendMessage(handler.obtainMessage(2, (int) (stopTimestamp >> 32), (int) stopTimestamp));
                            break;
                        }
                    }
                }
                // The end-of-stream buffer is fully handled before the thread exits.
                if (endOfStream) {
                    return;
                }
            }
        }
    }
}

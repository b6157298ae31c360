/*
 * Periodic-notification listener that reads the AudioRecord and timestamps the audio. The first
 * notification sets presentationTime from elapsed wall time scaled by speedRatio and signals the
 * muxer's stopCondition. Each notification then waits, through SyncState, until video has a
 * timestamp, and fixes the shared start once. It reads one buffer and drops the bytes recorded
 * before that start. The rest goes either to the resampler queue or straight to the sink,
 * advancing presentationTime and stopping once stopTimestamp is reached.
 */
package app.audio.encode;

import android.media.AudioRecord;
import android.util.Log;

import app.audio2.SimpleAudioSamplesHolder;
import app.effects7.Fraction;
import app.encoding.SyncState;
import app.util3.AppUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.ReentrantLock;

public final class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
    public final AudioPuller recordRunnable;
    /**
     * Only the first notification adds the startup delay to presentationTime.
     */
    public boolean firstNotification = true;
    /**
     * -1 until the shared start is known; after that it stays fixed for every later read.
     */
    public long timestamp = -1L;

    public RecordPositionListener(AudioPuller recordRunnable) {
        this.recordRunnable = recordRunnable;
    }

    @Override // android.media.AudioRecord.OnRecordPositionUpdateListener
    public final void onPeriodicNotification(AudioRecord audioRecord) {
        try {
            long nanoTime = System.nanoTime();
            if (this.firstNotification) {
                AudioPuller puller = this.recordRunnable;
                // Example: 40 ms elapsed at speed 2 (ratio 0.5) adds 20 ms of presentation time.
                long elapsed = nanoTime - puller.startTime;
                long previous = puller.presentationTime;
                puller.presentationTime = Math.round(elapsed * this.recordRunnable.speedRatio) + previous;
                this.firstNotification = false;
                MuxerSession muxer = this.recordRunnable.muxer;
                ReentrantLock lock = muxer.lock;
                Log.d("MediaEncoder", "Muxer. Audio started");
                // The lock is held around signal, as Condition requires.
                lock.lock();
                muxer.stopCondition.signal();
                lock.unlock();
            }
            AudioPuller puller = this.recordRunnable;
            SyncState syncState = puller.syncGate;
            long start = puller.presentationTime;
            // Wait until the common start timestamp is known
            if (syncState.videoTimestamp == 0L) {
                // Audio publishes its own time before it waits for video.
                syncState.audioTimestamp = start;
                ReentrantLock syncLock = syncState.lock;
                syncLock.lock();
                try {
                    // Waiting in a loop guards against spurious wakeups; this callback blocks
                    // until video sets its timestamp.
                    while (syncState.videoTimestamp == 0L) {
                        syncState.condition.await();
                    }
                    start = syncState.videoTimestamp;
                } finally {
                    syncLock.unlock();
                }
            }
            if (this.timestamp == -1L) {
                this.timestamp = start;
            }
            // Positive when the shared start is ahead of the audio read so far.
            long skipNanos = this.timestamp - puller.presentationTime;
            ByteBuffer buffer = ByteBuffer.allocateDirect(puller.bufferSize).order(ByteOrder.nativeOrder());
            // A result of zero or less means nothing usable was read, and the notification is
            // skipped.
            int read = puller.recorder.read(buffer, puller.bufferSize);
            if (read <= 0) {
                return;
            }
            ((Buffer) buffer).limit(read);
            // Drop the audio recorded before the common start timestamp
            if (skipNanos > 0L) {
                double factor = 2;
                // factor * factor is 4 bytes per frame. Example: 10.01 ms gives 0.01001 * 4 *
                // 48000 = 1921.92, rounded to 1922 and aligned down to 1920.
                long skipBytes = (int) Math.round(skipNanos / 1E09 * factor * factor * 48000);
                int alignedSkip = (int) (skipBytes - skipBytes % 4);
                int size = read;
                ByteBuffer trimmed;
                // If the whole read falls before the start, nothing is sent on.
                if (size <= alignedSkip) {
                    trimmed = null;
                } else {
                    trimmed = ByteBuffer.allocateDirect(size - alignedSkip).order(ByteOrder.nativeOrder());
                    ((Buffer) buffer).position(alignedSkip);
                    trimmed.put(buffer);
                    ((Buffer) trimmed).rewind();
                    ((Buffer) buffer).rewind();
                }
                long pts = puller.presentationTime;
                // presentationTime advances by the duration of the skipped bytes, so the kept
                // bytes are stamped where they belong.
                puller.presentationTime = AppUtils.bytesToNanos(buffer.remaining() - (trimmed != null ? trimmed.remaining() : 0)) + pts;
                buffer = trimmed;
            }
            if (buffer != null) {
                RealtimeProcessingThread resampler = puller.resampler;
                if (resampler != null) {
                    // With a resampler, that thread writes to the sink and advances
                    // presentationTime, so this path returns.
                    resampler.buffers.offer(buffer);
                    return;
                }
                puller.sink.write(puller.uuid, new SimpleAudioSamplesHolder(new Fraction(puller.presentationTime, (long) 1E09), buffer));
                long duration = AppUtils.bytesToNanos(buffer.limit());
                puller.presentationTime += duration;
                if (puller.presentationTime >= puller.stopTimestamp) {
                    // Here the stop runs directly on the callback thread.
                    puller.stopRecording();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override // android.media.AudioRecord.OnRecordPositionUpdateListener
    public final void onMarkerReached(AudioRecord audioRecord) {
    }

    /**
     * Rethrows any Throwable, checked ones included, unwrapped, through an unchecked cast. Its
     * return type lets callers write throw sneakyThrow(t) as a statement; this is how the
     * InterruptedException from await escapes onPeriodicNotification.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

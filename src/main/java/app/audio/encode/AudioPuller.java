/*
 * Worker thread that records from the microphone and hands PCM blocks to an AudioSink, stamped
 * with nanosecond presentation times (a Fraction over 1E09). RecordHandler creates and starts the
 * AudioRecord, and RecordPositionListener reads it on each periodic notification. When speed is
 * outside 0.95..1.05, a RealtimeProcessingThread processes the blocks before they reach the sink.
 * presentationTime and stopTimestamp are volatile because the listener, that thread and the
 * handler all read or advance them.
 */
package app.audio.encode;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import com.fenriro.sdk.core.encoding.CoreAudioProcessor;

import app.encoding.SyncState;
import app.worker.BaseWorkThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;

public final class AudioPuller extends BaseWorkThread {
    public AudioRecord recorder;
    public final boolean echoCancel;
    public final SyncState syncGate;
    public final AudioSink sink;
    public int bufferSize;
    public final MuxerSession muxer;
    public final RealtimeProcessingThread resampler;
    /**
     * Example: speed 2 gives 0.5, so wall time before the first notification counts for half as
     * much presentation time.
     */
    public final double speedRatio;
    public final ParcelUuid uuid;
    public final long startTime;
    public volatile long presentationTime;
    /**
     * Long.MAX_VALUE means no stop has been requested yet.
     */
    public volatile long stopTimestamp = Long.MAX_VALUE;

    public AudioPuller(AudioSink sink, MuxerSession muxerSession, long startTime, float speed, ParcelUuid uuid, boolean echoCancel, SyncState syncState) {
        super("AudioPullerThread");
        RealtimeProcessingThread resampler;
        this.sink = sink;
        this.startTime = startTime;
        this.presentationTime = startTime;
        this.speedRatio = 1.0d / ((double) speed);
        this.uuid = uuid;
        this.echoCancel = echoCancel;
        this.syncGate = syncState;
        // Resample only when the speed differs noticeably from 1
        if (!(speed < 0.95f) && !(speed > 1.05f)) {
            resampler = null;
        } else {
            int processorHandle = CoreAudioProcessor.initRealtimeProcessor(2, 48000, speed);
            resampler = new RealtimeProcessingThread(processorHandle, this);
        }
        this.resampler = resampler;
        if (resampler != null) {
            // The resampler thread starts here, before any audio is recorded.
            resampler.start();
        }
        this.muxer = muxerSession;
    }

    @Override // app.worker.BaseWorkThread
    public final Handler createHandler() {
        return new RecordHandler(this);
    }

    public final void stopRecording() {
        AudioRecord ar = this.recorder;
        // Without a recorder, only the muxer steps below run.
        if (ar != null) {
            ar.setRecordPositionUpdateListener(null);
            ar.stop();
            ar.release();
            RealtimeProcessingThread rpt = this.resampler;
            if (rpt != null) {
                // A small buffer tells the resampler that the stream has ended
                LinkedBlockingQueue linkedBlockingQueue = rpt.buffers;
                // At 128 bytes, this block falls under the threshold in
                // RealtimeProcessingThread.run, which ends that thread after processing it.
                ByteBuffer endMarker = ByteBuffer.allocateDirect(128).order(ByteOrder.nativeOrder());
                linkedBlockingQueue.offer(endMarker);
            }
        }
        MuxerSession muxerSession = this.muxer;
        Log.d("MediaEncoder", "Muxer. Audio stopped");
        // The muxer state is updated even when no recorder was ever created.
        muxerSession.audioStopped = true;
        EncoderHandle audioHandle = muxerSession.audioSender;
        if (audioHandle != null) {
            audioHandle.cancel();
        }
        muxerSession.finalizeFile();
        // The looper is quit last, after the muxer has been finalized.
        quitLooper();
    }
}

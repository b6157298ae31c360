/*
 * Holds the state of one recording: the main MPEG-4 MediaMuxer, an optional export muxer that gets
 * only the audio track, the video encoder and, when audio sources exist, an audio encoder. The
 * expected order is prepare() to build the codecs, then startRecording() to start the video
 * encoder thread and, with a microphone source, the audio puller. Next comes stopRecording(),
 * which posts stop messages to both. The encoders report back through the stop flags and
 * onAudioFinished. finalizeFile then reports the finished file once, with a duration measured from
 * the file. The session's monitor guards the track and start counters that MediaEncoder.drain
 * updates, and it serializes writeSample calls to the muxers.
 */
package app.audio.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.audio2.DurationExtractor;
import app.encoding.EncoderListener;
import app.encoding.SyncState;
import app.errors.Errors;
import app.recording.EncodingListener;

public final class MuxerSession {
    private static final String TAG = MediaEncoder.TAG;

    public final File outputFile;
    public final EncodingListener listener;
    public final float frameRate;
    public final boolean recordAudio;
    public final SyncState exportAudio;
    public final AudioEncodeData config;
    public final MediaMuxer muxer;
    public final MediaMuxer exportMuxer;
    /**
     * The number of encoders that must reach their format-changed step before the muxer starts: 2
     * with audio, 1 without.
     */
    public final int trackCount;
    public final EncoderFactory senderFactory;
    public final VideoEncoder videoEncoder;
    public final AudioEncoder audioEncoder;
    public VideoEncoderHandler handler;
    public RecordHandler audioHandler;
    public EncoderHandle audioSender;

    /**
     * Holds the track that the audio encoder added; writeSample uses it to pick out audio samples
     * for ordering checks and the export copy.
     */
    public int videoTrackIndex = -1;
    /**
     * Raised by each encoder in drain once its track is added, and lowered in stopMuxer; the
     * muxers stop when it falls back to 0.
     */
    public int startedCount;
    /**
     * The stop flags are volatile because waitForEncoders polls them without taking the session
     * lock.
     */
    public volatile boolean videoStopped;
    public volatile boolean audioStopped;
    public volatile boolean pendingStop;
    public volatile boolean durationExtracted;
    public boolean muxerStarted;
    public boolean failed = false;
    /**
     * Timestamp of the last audio sample written; 0 means none written yet.
     */
    public long lastAudioTimeUs;
    /**
     * When null, startRecording fills it with System.nanoTime(); it anchors the audio stop time
     * computed in stopRecording.
     */
    public Long startTimeNs;

    public final ReentrantLock lock = new ReentrantLock();
    /**
     * startRecording waits on this condition after starting the audio puller.
     */
    public final Condition stopCondition = lock.newCondition();

    public MuxerSession(
            EncodingListener listener,
            EncoderFactory senderFactory,
            String outputFilePath,
            AudioEncodeData audioEncodeData,
            EncoderListener encoderListener,
            Long startTimeNs,
            float frameRate,
            MediaFormat mediaFormat,
            Size videoSize,
            boolean recordDepth
    ) {
        this.senderFactory = senderFactory;
        this.config = audioEncodeData;
        // Audio is recorded only when at least one source is configured.
        this.recordAudio = !audioEncodeData.getSources().isEmpty();
        this.listener = listener;
        this.startTimeNs = startTimeNs;

        this.frameRate = frameRate;
        try {
            // new File(null) throws NullPointerException, which is turned into an
            // IllegalArgumentException here.
            this.outputFile = new File(outputFilePath);
        } catch (NullPointerException e) {
            Errors.throwIllegalArgument("This app has no permission of writing external storage." +
                    "pathname parameter is null.");
            // Lets the compiler treat the final outputFile as assigned on every normal path; if
            // reached, throwing null raises a NullPointerException.
            throw null;
        }
        this.muxer = createMuxer(outputFile.getAbsolutePath());

        Uri exportAudioUri = audioEncodeData.getExtraAudioSourceUri();
        // Uri.EMPTY is compared by reference, so only that exact instance means no export file.
        boolean requestExportAudio = exportAudioUri != Uri.EMPTY;
        Log.d(TAG, "Muxer. Output file = " + outputFile.getAbsolutePath() + "; mRecordAudio = " + recordAudio + "; requestExportAudio = " + requestExportAudio);

        if (requestExportAudio) {
            String outputPath = new File(exportAudioUri.getPath()).getAbsolutePath();
            try {
                exportMuxer = createMuxer(outputPath);
            } catch (Throwable t) {
                // If the export muxer cannot be created, the main muxer is released before the
                // error propagates, so it is not left open.
                muxer.release();
                throw sneakyThrow(t);
            }
        } else
            exportMuxer = null;

        videoEncoder = new VideoEncoder(this, encoderListener, mediaFormat, videoSize, frameRate, recordDepth);
        if (recordAudio) {
            audioEncoder = new AudioEncoder(this, encoderListener);
            audioEncoder.startTime = -1;
        } else
            audioEncoder = null;

        trackCount = recordAudio ? 2 : 1;
        // The sync state exists only when a microphone source exists; it is handed to the audio
        // puller.
        exportAudio = audioEncodeData.firstVideoSource() != null
                ? new SyncState()
                : null;
    }

    private MediaMuxer createMuxer(String filePath) {
        MediaMuxer muxer;
        try {
            muxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            // rethrown unchecked, the constructor declares no checked exceptions
            throw sneakyThrow(e);
        }
        return muxer;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public synchronized boolean isFinished() {
        // Always false without audio, so in that case an encoder waiting in drain only stops
        // waiting once the muxer has started.
        return recordAudio && (videoStopped || audioStopped || failed);
    }

    public synchronized void finalizeFile() {
        // If the file is gone, nothing is reported and durationExtracted stays false.
        if (!outputFile.exists()) {
            Log.w(TAG, "Muxer. Recorded file " + outputFile.getAbsolutePath() + " does not exist." +
                    " The user might have cleared session!", null);
            return;
        }
        boolean notifyCompletion;
        if (recordAudio) {
            // With audio, completion needs video stopped, audio stopped and a requested stop;
            // without audio, only video stopped.
            notifyCompletion = videoStopped && audioStopped && pendingStop;
        } else
            notifyCompletion = videoStopped;
        // A report is made once, on completion or once failed is set; durationExtracted blocks
        // any later report.
        if ((notifyCompletion || failed) && !durationExtracted) {
            long duration;
            Exception error = null;

            // Extract duration from muxed file.
            try {
                String videoPath = outputFile.getPath();
                Log.d(TAG, "Muxer. Extracting duration from = " + videoPath);
                duration = new DurationExtractor(true).getDurationFromPath(videoPath);
            } catch (IOException | IllegalArgumentException e) {
                Log.w(TAG, "Muxer. Cannot extract duration!", e);
                error = e;
                // A failed extraction marks the session failed and is reported with duration 0 and
                // the exception.
                failed = true;
                duration = 0;
            }

            notifyCompleted(outputFile, duration, error);
            // Set after the report, so later calls from either encoder report nothing.
            durationExtracted = true;
        }
    }

    public void requestDrain() {
        // After a failure, drain requests raise an IllegalStateException instead of being posted.
        if (failed) {
            Errors.throwIllegalState();
            return;
        }

        if (handler != null) {
            // Message 1 asks the video encoder thread to drain; before startRecording there is no
            // handler and the request is dropped.
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    public synchronized Surface getInputSurface() {
        return videoEncoder.inputSurface;
    }

    public void notifyCompleted(File outputFile, long duration, Exception exception) {
        if (listener == null) return;

        Log.d(TAG, "Muxer. onMediaEncodingCompleted. Output = " + outputFile.getAbsolutePath());
        listener.onEncodingCompleted(outputFile, duration, exception);
    }

    public synchronized void onAudioFinished() {
        Log.d(TAG, "Muxer. Audio encoding finished");
        // Set under the session lock before finalizeFile reads it.
        audioStopped = true;
        // When requested, the export file is reported with duration -1 and no error before
        // finalizeFile() checks the main file.
        if (exportMuxer != null)
            notifyCompleted(new File(config.getExtraAudioSourceUri().getPath()), -1, null);
        finalizeFile();
    }

    public synchronized void prepare() {
        Log.d(TAG, "Muxer. prepare");
        if (videoEncoder != null) videoEncoder.prepare();

        if (audioEncoder != null) audioEncoder.prepare();
    }

    public synchronized void startRecording() {
        Log.d(TAG, "Muxer. start recording");

        if (startTimeNs == null)
            this.startTimeNs = System.nanoTime();

        // The handler belongs to a newly created video encoder thread; the cast assumes that
        // thread hands out a VideoEncoderHandler.
        handler = (VideoEncoderHandler) new VideoEncoderThread(videoEncoder, this).getHandler();

        if (recordAudio) {
            // The sender is created for every audio recording, but the puller below only starts
            // when a microphone source exists.
            this.audioSender = senderFactory.create(audioEncoder, this);

            MicSource MicSource = config.firstVideoSource();
            if (MicSource != null) {
                if (audioSender.getSink() == null) {
                    throw new IllegalStateException("Audio sender must not be null!!!");
                }

                this.audioHandler = (RecordHandler) new AudioPuller(audioSender.getSink(),
                        this, startTimeNs,
                        frameRate,
                        MicSource.uuid,
                        MicSource.enableEchoCanceler,
                        exportAudio
                ).getHandler();

                // Message 1 tells the audio puller to start pulling.
                audioHandler.sendMessage(audioHandler.obtainMessage(1));

                lock.lock();
                try {
                    // The calling thread stays here, still holding the session monitor, until
                    // stopCondition is signalled or the thread is interrupted.
                    stopCondition.await();
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error while encoding audio ", e);
                }
                lock.unlock();
            }
        }
    }

    public synchronized void stopMuxer() {
        Log.d(TAG, "Muxer. stop");
        // Each encoder that counted itself calls this once from close(). For example, with two
        // tracks the first call leaves 1 and returns, and the second leaves 0 and stops and
        // releases both muxers.
        startedCount--;
        // A count that was never raised goes negative here, and the muxers are then stopped as
        // well.
        if (trackCount <= 0 || startedCount > 0) return;

        try {
            muxer.stop();
            muxer.release();

            if (exportMuxer != null) {
                exportMuxer.stop();
                exportMuxer.release();
            }
        } catch (Throwable e) {
            // Stop errors, for example when no sample was written, are logged rather than thrown.
            Log.w(TAG, "Cannot stop muxer", e);
        }
        muxerStarted = false;
    }

    /**
     * Releases both muxers at once, whatever startedCount holds: a failed drain ends the session
     * (BaseFrameExporter), so no encoder will bring the count to 0 through stopMuxer().
     */
    public synchronized void release() {
        Log.d(TAG, "Muxer. release");
        muxer.release();
        if (exportMuxer != null) {
            exportMuxer.release();
        }
        muxerStarted = false;
    }

    public synchronized void stopRecording() {
        Log.d(TAG, "Muxer. Stop recording, mRecordAudio: " + recordAudio);
        if (handler != null) {
            // Pending drain messages are dropped so that stop message 2 is handled next.
            handler.removeCallbacksAndMessages(null);
            handler.sendMessage(handler.obtainMessage(2));
        }

        if (recordAudio) {
            if (audioHandler != null) {
                // frameRate is the recording speed here (FrameHandler), which scales the audio's and
                // the video's times: speed 2 and 1 s elapsed give (1,000,000,000 + 33,333,333) / 2,
                // rounded up to 516,666,667 ns after startTimeNs.
                long stopTimeNs = startTimeNs + (long) Math.ceil(1.0 / frameRate * (System.nanoTime() - startTimeNs + Math.floorDiv(1000000000L, 30)));
                // the stop time is passed as high and low 32-bit halves
                int msb = (int) (stopTimeNs >> 32);
                // The receiver has to rebuild the 64-bit stop time from these two ints, with the
                // low half taken as unsigned.
                int lsb = (int) stopTimeNs;
                // The stop is kept in pendingStop on both branches: waitForEncoders and
                // finalizeFile require it once the microphone has stopped too.
                pendingStop = true;
                audioHandler.sendMessage(audioHandler.obtainMessage(2, msb, lsb));
            } else {
                pendingStop = true;
                // Without a running puller, the stop is recorded and any audio sender is cancelled
                // instead.
                if (this.audioSender != null)
                    this.audioSender.cancel();
            }
        }
    }

    public void waitForEncoders() {
        // Returns at once after a failure; otherwise it polls every 50 ms until the same
        // conditions that finalizeFile uses for completion hold, or until a failure occurs.
        if (failed) return;

        if (recordAudio) {
            while (!videoStopped || !audioStopped || !pendingStop) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt is only printed, and polling continues.
                    e.printStackTrace();
                }

                if (failed) return;
            }
        } else {
            while (!videoStopped) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (failed) return;
            }
        }
    }

    public synchronized boolean writeSample(int trackIndex, String type, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        Log.d(TAG, "Muxer. Write sample data. TrackIndex = " + trackIndex + ", type = " + type + ", size = " + buffer.remaining());
        try {
            // Until some encoder has counted itself, samples are discarded but reported as
            // written.
            if (startedCount > 0) {
                if (trackIndex == videoTrackIndex) {
                    // An audio sample whose timestamp is not after the previous one is dropped and
                    // still reported as success. For example, previous 20,000 and current 20,000
                    // gives a delta of 0, and the sample is skipped.
                    if (lastAudioTimeUs != 0 && lastAudioTimeUs >= bufferInfo.presentationTimeUs) {
                        Log.w(TAG, "Skip audio frame time prev = " + lastAudioTimeUs + " > current "
                                + bufferInfo.presentationTimeUs + " delta = " + (lastAudioTimeUs - bufferInfo.presentationTimeUs), null);
                        return true;
                    }
                    muxer.writeSampleData(trackIndex, buffer, bufferInfo);
                    if (exportMuxer != null) {
                        // The export muxer has a single track, so its index is always 0.
                        exportMuxer.writeSampleData(0, buffer, bufferInfo);
                    }
                    lastAudioTimeUs = bufferInfo.presentationTimeUs;
                } else {
                    muxer.writeSampleData(trackIndex, buffer, bufferInfo);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "Muxer. Error while writeSampleData", e);
            // Muxer errors come back as false, which makes MediaEncoder.drain release the buffer
            // and report failure.
            return false;
        }
        return true;
    }
}

/*
 * Records microphone audio as 48 kHz 16-bit stereo PCM for a clip of set length. start or prepare
 * builds the AudioRecord and an empty SoundRawData config. startRecording then clears buffer, arms
 * a marker at the requested duration, and starts both capture and a coroutine job on the IO
 * dispatcher. When the marker fires, RecordMarkerListener calls stopRecording, trims buffer and
 * runs the caller's callback. The AudioRecord, job, buffer and error listener are shared fields,
 * so prepare has to run before startRecording for anything to be captured.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.effects7.SoundRawData;

import app.editor4.ErrorListener;
import app.recording.RecordingConfig;
import android.util.Log;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import drafts.DraftsManager;

import app.audio2.MediaFileNameHelper;

import util.HashCombiner;

import app.editor7.MultiTaskSuspendLambda;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class VoiceRecorder implements CoroutineScope {

    public final MediaFileNameHelper dateFormatHolder;
    public final DraftsManager storage;
    public ErrorListener errorListener;
    public Job job;
    public AudioRecord audioRecord;
    public SoundRawData config;
    /**
     * Holds the raw PCM bytes of the current take. It is replaced with an empty array by each
     * startRecording and trimmed by RecordMarkerListener when the marker is reached.
     */
    public byte[] buffer;
    public int bufferSize;
    /** What the current recording was started with (start): its voice effect goes onto the recorded clip. */
    public RecordingConfig recordingConfig;

    public VoiceRecorder(MediaFileNameHelper dateFormatHolder, DraftsManager storage) {

        // getClass() throws NullPointerException on null, so a null argument fails here rather
        // than on later use.
        dateFormatHolder.getClass();
        storage.getClass();

        this.dateFormatHolder = dateFormatHolder;
        this.storage = storage;
        this.buffer = new byte[0];
    }

    /**
     * The recording's samples so far (config), under the name the music editor's reset clears them
     * by, next to the job, the AudioRecord and the error listener, as the voice-over helper's
     * release clears config.
     */
    public final SoundRawData getOutputPath() {
        return config;
    }

    public final void setOutputPath(SoundRawData outputPath) {
        config = outputPath;
    }

    public final File createOutputFile() {

        // The file name is voice_record_<timestamp>.wav, formatted by the holder's lazily created
        // SimpleDateFormat and placed in the session's audio directory. Two calls that format to
        // the same timestamp yield the same File.
        String timestamp = ((SimpleDateFormat) dateFormatHolder.dateFormat.getValue()).format(new Date());
        String fileName = HashCombiner.concat("voice_record_", timestamp, ".wav");
        return new File(storage.getSessionDirs().getAudioDir(), fileName);
    }

    public final void prepare(ErrorListener listener) {

        listener.getClass();

        errorListener = listener;

        int bufferDuration = (int) 0L;

        int sampleRate = 48_000;

        int framesPerBuffer = sampleRate * bufferDuration;

        int requiredBufferSize = bufferDuration * 768_000;

        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;

        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        int minBufferSize = AudioRecord.getMinBufferSize(

            sampleRate,

            channelConfig,

            audioFormat
        );

        // When the requested size (bufferDuration times 768000) is smaller than the platform
        // minimum, the minimum is used and framesPerBuffer becomes minBufferSize / 16. For
        // example, a 3840-byte minimum gives 240 frames and a bufferSize of 1920.
        if (requiredBufferSize < minBufferSize) {

            framesPerBuffer = minBufferSize / 16;

        } else minBufferSize = requiredBufferSize;

        // The previous AudioRecord is released before a new one is built, so repeated prepare
        // calls do not keep two capture sessions open on the microphone.
        if (this.audioRecord != null)
            this.audioRecord.release();

        AudioRecord audioRecord = new AudioRecord(

            MediaRecorder.AudioSource.MIC,

            sampleRate,

            channelConfig,

            audioFormat,

            minBufferSize
        );

        // A failed initialization is only reported here. The AudioRecord is still stored, so later
        // calls on it in startRecording go to the error listener.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {

            ErrorListener errorListener = this.errorListener;

            if (errorListener != null)
                errorListener.onError(new RuntimeException(kotlin.collections.Outlined.prefixed(audioRecord.getState(), "AudioRecord Initialization failed: ")));
        }

        bufferSize = framesPerBuffer * 8;

        this.audioRecord = audioRecord;

        // Each prepared session starts with an empty sample list at the chosen rate and channel
        // mask.
        config = new SoundRawData(sampleRate, channelConfig, CollectionsKt.emptyList());
    }

    /**
     * Starts a recording session once the microphone permission is granted: keeps the config that the
     * recorded clip is made with and prepares the AudioRecord that startRecording then starts. Errors of
     * the recorder (its initialization, reads) are logged.
     */
    public final void start(RecordingConfig config) {
        recordingConfig = config;
        prepare(error -> Log.w("VoiceRecorder", "Voice recording failed", error));
    }

    public final void startRecording(long durationMs, Function0 onFinished) {

        // The previous take is cleared and its job cancelled before the marker is armed, so the
        // new take starts from an empty buffer.
        buffer = new byte[0];

        Job currentJob = job;

        if (currentJob != null)
            currentJob.cancel(null);

        try {

            AudioRecord recorder = audioRecord;

            if (recorder != null) {

                // 192 bytes per millisecond of 48 kHz 16-bit stereo audio, 4 bytes per frame
                int markerPosition = (int) (durationMs * 192) / 4;

                recorder.setNotificationMarkerPosition(markerPosition);

                // And prepare to listen to the event
                recorder.setRecordPositionUpdateListener(new RecordMarkerListener(
                    this,
                    markerPosition,
                    onFinished
                ));

                recorder.startRecording();
            }

        } catch (RuntimeException e) {

            ErrorListener listener = errorListener;

            if (listener != null)
                listener.onError(e);
        }

        // The job is launched even when audioRecord is null or setup failed. It runs on the IO
        // dispatcher from getCoroutineContext and is kept so that stopRecording or the next
        // startRecording can cancel it.
        job = CoroutineLauncher.launch(
            this,
            null,
            null,
            new MultiTaskSuspendLambda(this, null, 18),
            3
        );
    }

    public final void stopRecording() {

        // The job is cancelled before the AudioRecord is stopped. RecordMarkerListener calls this
        // when the marker is reached.
        Job currentJob = job;
        if (currentJob != null)
            currentJob.cancel(null);

        try {

            AudioRecord recorder = audioRecord;
            if (recorder != null)
                recorder.stop();

        } catch (RuntimeException e) {

            ErrorListener listener = errorListener;
            if (listener != null)
                listener.onError(e);
        }
    }

    public CoroutineContext getCoroutineContext() {

        return Dispatchers.getIO();
    }
}

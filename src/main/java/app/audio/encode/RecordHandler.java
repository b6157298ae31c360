/*
 * Handler on the AudioPuller thread. Message 1 builds and starts the AudioRecord, adds an echo
 * canceler and noise suppressor when echoCancel is set, and attaches a RecordPositionListener,
 * which does the reading from then on. Message 2 carries a stop timestamp split into two ints. It
 * stores the timestamp and stops recording at once if presentationTime has already reached it.
 * Otherwise the readers stop later, when they pass it.
 */
package app.audio.encode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Message;

import errors.Failures;
import app.firebase.ModelHandler;
import threadutil.WeakHandler;
import app.worker.BaseWorkThread;

public final class RecordHandler extends WeakHandler {

    public RecordHandler(BaseWorkThread baseWorkThread) {
        super(baseWorkThread);
    }

    @Override
    public final void handleMessage(Message msg) {
        int notificationPeriod;
        int bufferSize;
        AudioPuller audioPuller = (AudioPuller) getOwner();
        if (audioPuller != null) {
            int what = msg.what;
            if (what == 1) {
                boolean echoCancel = audioPuller.echoCancel;
                // Stereo (12), 16-bit PCM (2) at 48 kHz
                int minBufferSize = AudioRecord.getMinBufferSize(48000, 12, 2);
                // The notification period is in frames, and a frame is 4 bytes, so each period
                // fills one buffer. Example: a minimum of 8000 gives 16000 bytes and 4000 frames;
                // a minimum of 20000 gives 20000 bytes and 5000 frames.
                if (minBufferSize > 16000) {
                    bufferSize = minBufferSize;
                    notificationPeriod = minBufferSize / 4;
                } else {
                    notificationPeriod = 4000;
                    bufferSize = 16000;
                }
                audioPuller.bufferSize = bufferSize;
                // When echoCancel is set, the VOICE_COMMUNICATION source is used instead of MIC.
                AudioRecord ar = new AudioRecord(echoCancel ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC, 48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, audioPuller.bufferSize);
                audioPuller.recorder = ar;
                if (echoCancel) {
                    // create returns null when the device lacks the effect, and the effect is then
                    // skipped.
                    AcousticEchoCanceler aec = AcousticEchoCanceler.create(ar.getAudioSessionId());
                    if (aec != null) {
                        aec.setEnabled(true);
                    }
                    NoiseSuppressor ns = NoiseSuppressor.create(audioPuller.recorder.getAudioSessionId());
                    if (ns != null) {
                        ns.setEnabled(true);
                    }
                }
                int state = audioPuller.recorder.getState();
                AudioRecord audioRecord = audioPuller.recorder;
                // 1 is AudioRecord.STATE_INITIALIZED; only then is the listener attached and
                // recording started.
                if (state == 1) {
                    audioRecord.setRecordPositionUpdateListener(new RecordPositionListener(audioPuller));
                    audioPuller.recorder.setPositionNotificationPeriod(notificationPeriod);
                    audioPuller.recorder.startRecording();
                    byte[] data = new byte[audioPuller.bufferSize];
                    // One buffer is read and discarded right after recording starts.
                    audioPuller.recorder.read(data, 0, data.length);
                    return;
                }
                // On failed initialization, the state is reported and no listener is attached.
                Failures.report(audioRecord.getState(), "AudioRecord Initialization failed: ");
                return;
            }
            if (what == 2) {
                long ms = ((long) msg.arg1) << 32;
                // The low int is masked to 32 unsigned bits so its sign can't spill into the high
                // half. Example: arg1 0 and arg2 -1 give 4294967295.
                long timestamp = ms | (((long) msg.arg2) & 4294967295L);
                audioPuller.stopTimestamp = timestamp;
                // If the stop time is not yet reached, the listener or resampler compares against
                // stopTimestamp and stops later.
                if (audioPuller.presentationTime >= timestamp) {
                    audioPuller.stopRecording();
                    return;
                }
                return;
            }
            ModelHandler.throwIllegalArgumentWithCode(msg.what, "Unknown Message ");
        }
    }
}

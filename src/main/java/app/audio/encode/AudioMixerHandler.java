/*
 * Handler on an AudioMixerThread's looper that acts as both the EncoderHandle and the AudioSink
 * for a mix of sources. write() posts each sample block as message 1, which adds it to the
 * thread's mixer. cancel() posts message 2, which stops the audio encoder, tells the muxer that
 * audio has finished and quits the looper. Both go through the same message queue, so blocks
 * written before cancel reach the mixer before encoding stops.
 */
package app.audio.encode;

import android.os.Message;
import android.os.ParcelUuid;

import app.audio2.SimpleAudioSamplesHolder;
import app.firebase.ModelHandler;
import threadutil.WeakHandler;
import app.worker.BaseWorkThread;

public final class AudioMixerHandler extends WeakHandler implements EncoderHandle, AudioSink {

    public AudioMixerHandler(BaseWorkThread baseWorkThread) {
        super(baseWorkThread);
    }

    @Override // app.audio.encode.EncoderHandle
    public final void join() {
    }

    @Override // app.audio.encode.EncoderHandle
    public final void cancel() {
        sendMessage(obtainMessage(2));
    }

    @Override // app.audio.encode.EncoderHandle
    public final AudioSink getSink() {
        return this;
    }

    @Override // app.audio.encode.AudioSink
    public final void write(ParcelUuid parcelUuid, SimpleAudioSamplesHolder simpleAudioSamplesHolder) {
        sendMessage(obtainMessage(1, new PendingBuffer(parcelUuid, simpleAudioSamplesHolder)));
    }

    @Override
    public final void handleMessage(Message msg) {
        // If there is no owning thread, every message is ignored.
        AudioMixerThread audioMixerThread = (AudioMixerThread) getOwner();
        if (audioMixerThread != null) {
            final int what = msg.what;
            if (what == 1) {
                PendingBuffer pending = (PendingBuffer) msg.obj;
                audioMixerThread.mixer.addSample(pending.uuid, pending.buffer);
                return;
            }
            if (what == 2) {
                audioMixerThread.audioEncoder.stopEncoding();
                MuxerSession muxerSession = audioMixerThread.muxer;
                if (muxerSession != null) {
                    muxerSession.onAudioFinished();
                }
                // Quitting comes last, after the encoder has been told to stop.
                audioMixerThread.quitLooper();
                return;
            }
            ModelHandler.throwIllegalArgumentWithCode(msg.what, "Unknown Message ");
        }
    }
}

/*
 * Worker thread that mixes several audio sources into one AudioEncoder. The constructor checks
 * whether any source is a MicSource and gives each source an app.audio2.AudioSource with its uuid
 * and a volume. It then builds an AudioMixer with a CallbackAdapter bound to this thread. The
 * AudioMixerHandler from createHandler reads audioEncoder, mixer and muxer to feed samples and, on
 * cancel, stop the encoder and muxer.
 */
package app.audio.encode;

import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import app.audio2.AudioMixer;
import app.worker.BaseWorkThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class AudioMixerThread extends BaseWorkThread {
    public final AudioEncoder audioEncoder;
    public final AudioMixer mixer;
    public final MuxerSession muxer;

    public AudioMixerThread(AudioEncoder audioEncoder, MuxerSession muxerSession, List list) {
        super("EncoderThreadAudio");
        this.audioEncoder = audioEncoder;
        this.muxer = muxerSession;
        // Sized to the number of sources, one mixer entry per source.
        ArrayList arrayList = new ArrayList(list.size());
        Iterator it = list.iterator();
        boolean hasMic;
        // Stops at the first MicSource. hasMic is false for an empty list or for a list without a
        // microphone.
        while (true) {
            if (!it.hasNext()) {
                hasMic = false;
                break;
            }
            AudioSource source = (AudioSource) it.next();
            if (source instanceof MicSource) {
                hasMic = true;
                break;
            }
        }
        for (AudioSource source : (List<AudioSource>) list) {
            // With a microphone present, the other sources are mixed in quieter
            float volume;
            // Example: with one mic and two buffer sources, the mic gets 1.0 and each buffer
            // 0.125. Without a mic, every source gets 1.0.
            if (hasMic) {
                if (!(source instanceof MicSource)) {
                    volume = 0.125f;
                } else {
                    volume = 1.0f;
                }
            } else {
                volume = 1.0f;
            }
            StringBuilder builder = new StringBuilder("Add encoder source param. Type = ");
            ParcelUuid uuid = source.uuid;
            Log.d("AudioPreProcessor",
                    builder.append(source instanceof MicSource ? "mic" : "buffer").append(", volume = ").append(volume)
                    .append(", id = ").append(uuid).toString());
            arrayList.add(new app.audio2.AudioSource(Objects.requireNonNull(uuid), volume));
        }
        // The mixer keeps the volumes in list order, paired with each source's uuid.
        this.mixer = new AudioMixer(arrayList, (kotlin.jvm.functions.Function1) new CallbackAdapter(this, 0));
    }

    @Override // app.worker.BaseWorkThread
    public final Handler createHandler() {
        return new AudioMixerHandler(this);
    }
}

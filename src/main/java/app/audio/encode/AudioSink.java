/*
 * Receives blocks of audio samples tagged with their source uuid.
 */
package app.audio.encode;

import android.os.ParcelUuid;

import app.audio2.SimpleAudioSamplesHolder;

public interface AudioSink {

    void write(ParcelUuid uuid, SimpleAudioSamplesHolder samplesHolder);

}

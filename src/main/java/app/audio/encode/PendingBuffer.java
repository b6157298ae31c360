/*
 * Pairs a sample block with its source uuid, so one message can carry both.
 */
package app.audio.encode;

import android.os.ParcelUuid;

import app.audio2.SimpleAudioSamplesHolder;

public final class PendingBuffer {
    public final SimpleAudioSamplesHolder buffer;
    public final ParcelUuid uuid;

    public PendingBuffer(ParcelUuid parcelUuid, SimpleAudioSamplesHolder simpleAudioSamplesHolder) {
        this.uuid = parcelUuid;
        this.buffer = simpleAudioSamplesHolder;
    }
}

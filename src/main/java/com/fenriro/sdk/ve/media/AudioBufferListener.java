/*
 * Turns each natively converted audio buffer into a pooled, timestamped frame and passes it to the
 * owning formatter's filter callback. The buffer is rewound and limited to the converted bytes. It
 * is stamped with its start time as a fraction and wrapped together with its pool index and a
 * counter starting at 1.
 */
package com.fenriro.sdk.ve.media;

import app.media.AudioFrameParams;
import app.media.PooledBuffer;
import app.effects7.Fraction;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class AudioBufferListener implements SingleAudioFormatter.NativeListener {
    public final SingleAudioFormatter formatter;

    public AudioBufferListener(SingleAudioFormatter formatter) {
        this.formatter = formatter;
    }

    @Override // com.fenriro.sdk.ve.media.SingleAudioFormatter.NativeListener
    public final void onAudioBufferConverted(int bufferIndex, ByteBuffer byteBuffer, long timeNumerator, long timeDenominator, int sampleCount) {
        // Throws NullPointerException at once if the buffer is null.
        byteBuffer.getClass();
        ((Buffer) byteBuffer).rewind();
        SingleAudioFormatter singleAudioFormatter = this.formatter;
        int frameSize = singleAudioFormatter.frameSize;
        ((Buffer) byteBuffer).limit(sampleCount * frameSize);
        Fraction fraction = new Fraction(timeNumerator, timeDenominator);
        PooledBuffer pooledBuffer = new PooledBuffer(singleAudioFormatter, fraction, byteBuffer, bufferIndex, new AtomicInteger(1));
        fraction.add(new Fraction(byteBuffer.limit(), (long) singleAudioFormatter.format.getSampleRate() * frameSize));
        singleAudioFormatter.filterParams.invoke(new AudioFrameParams(singleAudioFormatter.uuid, pooledBuffer));
    }
}

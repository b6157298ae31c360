/*
 * Callback for decoded audio buffers with format, index and timestamp, followed by a completion
 * signal.
 */
package com.fenriro.sdk.ve.media;

import app.effects7.Fraction;

import java.nio.ByteBuffer;

public interface AudioFrameCallback {
    void onBufferDecoded(AudioDecoder.Format format, int index, ByteBuffer byteBuffer, Fraction timestamp, int samplesRead);

    void onFinished();
}

/*
 * A DecoderInputBuffer subclass that adds one mutable time field and passes the replacement mode
 * to its superclass.
 */
package app.metadata;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

@SuppressWarnings("all")
public final class TimedSample extends DecoderInputBuffer {
    public long timeUs;

    public TimedSample(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }
}

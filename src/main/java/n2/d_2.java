package n2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * ExoPlayer's decoder input buffer under the shrunk name that app.metadata.TimedSample extends:
 * the sample's {@code data} buffer, which EditorUtils.decodeImage reads, comes from exoplayer-core's
 * DecoderInputBuffer; the constructor takes its buffer replacement mode.
 */
public class d_2 extends DecoderInputBuffer {
    public d_2(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }
}

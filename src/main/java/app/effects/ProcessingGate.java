package app.effects;

import com.fenriro.sdk.visual_clip.VisualClipListener;

import java.nio.ByteBuffer;

import com.google.android.exoplayer2.util.Assertions;
import app.bits.BitReader;
import app.parsing.MediaParseException;
import app.parsing.MediaSample;
import app.parsing.MediaTrack;

/**
 * Answers shouldContinueProcessing with one flag for every frame, whatever the index pair.
 */
public final class ProcessingGate implements VisualClipListener {
    public boolean continueProcessing;

    public ProcessingGate(boolean z) {
        this.continueProcessing = z;
    }

    @Override // com.fenriro.sdk.visual_clip.VisualClipListener
    public boolean shouldContinueProcessing(int i, int i2) {
        return this.continueProcessing;
    }

    public void setContinueProcessing(boolean z) {
        if (this.continueProcessing == z) {
            return;
        }
        this.continueProcessing = z;
    }

    /**
     * Reads at most the first 4 bytes of a type 3 or type 6 sample through a read-only view, so
     * the sample buffer's position is untouched.
     */
    public ProcessingGate(MediaTrack mediaTrack, MediaSample mediaSample) throws MediaParseException {
        int type = mediaSample.type;
        ByteBuffer byteBuffer = mediaSample.buffer;
        Assertions.checkArgument(type == 6 || type == 3);
        int min = Math.min(4, byteBuffer.remaining());
        byte[] bytes = new byte[min];
        byteBuffer.asReadOnlyBuffer().get(bytes);
        BitReader bitReader = new BitReader(min, bytes);
        mediaTrack.getClass();
        // If the first bit is 1, the flag is false. Otherwise a two-bit field is read, then one
        // more bit. If that bit is 0, the flag is set true. If it is 1, a MediaParseException is
        // thrown.
        if (bitReader.readBit()) {
            this.continueProcessing = false;
            return;
        }
        int bits = bitReader.readBits(2);
        if (!bitReader.readBit()) {
            this.continueProcessing = true;
            return;
        }
        if (bits != 3 && bits != 0) {
            bitReader.readBit();
        }
        bitReader.advance();
        throw new MediaParseException();
    }

    public ProcessingGate() {
    }
}

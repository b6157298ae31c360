package app.effects;

// ProcessingGate's (MediaTrack, MediaSample) constructor, a copy of an AV1 frame-header parse, moved here verbatim:
// nothing calls it, and it reads app.bits.BitReader and app.parsing.MediaTrack/MediaSample/MediaParseException, which
// exist nowhere. ProcessingGate keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

import java.nio.ByteBuffer;
import com.google.android.exoplayer2.util.Assertions;
import app.bits.BitReader;
import app.parsing.MediaParseException;
import app.parsing.MediaSample;
import app.parsing.MediaTrack;

final class ProcessingGateLibraryRoles {
public final class ProcessingGate implements VisualClipListener {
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

}
}

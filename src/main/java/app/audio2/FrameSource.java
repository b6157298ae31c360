/*
 * A releasable pairing of a Fraction source and a ByteBuffer, reassigned through bind.
 */
package app.audio2;

import java.nio.ByteBuffer;

import app.effects7.Fraction;

public interface FrameSource extends Releasable {
    Fraction getSource();
    ByteBuffer getBuffer();

    FrameSource bind(Fraction fraction, ByteBuffer byteBuffer);
}

/*
 * Timed frame sequence; VideoRenderer reads the getFrames entries as Long durations.
 */
package app.effects.render;

import android.util.Size;

import java.util.List;

public interface FrameSource {
    List getFrames();

    Size getSize();

    void release();

    void setFrame(int frameIndex);
}

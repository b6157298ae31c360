package decoder;

/**
 * What FrameOutput.readFrame gives for one frame: the frame's pixel buffer (an androidx.lifecycle.FramePixels
 * over the read pixels and their plane layout), null while no frame is ready yet, and whether that
 * buffer lies in mapped GPU memory that present2 unmaps once the listener is done with it.
 */
public final class DecoderOptions {
    public Object payload;
    public boolean mapped;
}

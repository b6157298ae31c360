package app.frameoutput;

public interface FrameConsumer {
    /** Receives formatted texture data. */
    void onFrame(FrameOutput output, androidx.lifecycle.FramePixels pixelBuffer);
}

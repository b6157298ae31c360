/*
 * Callbacks an encoder uses to report that it is ready and that audio or video output is complete.
 */
package app.encoding;

public interface EncoderListener {
    void setAudioEncoded();

    void setEncoderReady();

    void setVideoEncoded();
}

/*
 * Builds the handle that feeds audio to an encoder and muxer.
 */
package app.audio.encode;

public interface EncoderFactory {
    EncoderHandle create(AudioEncoder audioEncoder, MuxerSession muxerSession);
}

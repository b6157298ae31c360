package com.fenriro.sdk.ve.media;

/**
 * Exposes AudioDataLoader.DEFAULT as a shared constant for implementers.
 */
public interface AudioDecoderFactory {
    AudioDataLoader DEFAULT_LOADER = AudioDataLoader.DEFAULT;
}

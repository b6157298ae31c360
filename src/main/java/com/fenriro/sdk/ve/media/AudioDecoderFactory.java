package com.fenriro.sdk.ve.media;

/**
 * Exposes the AudioDataLoader object as a shared constant for implementers.
 */
public interface AudioDecoderFactory {
    AudioDataLoader DEFAULT_LOADER = AudioDataLoader.INSTANCE;
}

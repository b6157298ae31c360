/*
 * Decoder output variant that only carries a FrameOutputListener, set once at construction.
 */
package com.fenriro.sdk.ve.media;

public final class FrameListenerHolder extends DecoderOutput {
    public final FrameOutputListener listener;

    public FrameListenerHolder(FrameOutputListener frameOutputListener) {
        listener = frameOutputListener;
    }
}

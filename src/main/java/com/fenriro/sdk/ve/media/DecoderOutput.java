package com.fenriro.sdk.ve.media;

/**
 * Where a video decoder puts its frames: buffers for a frame listener (FrameListenerHolder) or a
 * surface (SurfaceRenderTarget); VideoDecoderFactory picks the decoder by it.
 */
public abstract class DecoderOutput {
}

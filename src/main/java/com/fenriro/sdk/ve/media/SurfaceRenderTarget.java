package com.fenriro.sdk.ve.media;

import android.view.Surface;

import camera.CompositeCallback;

/**
 * Bundles a Surface with its CompositeCallback renderer and FrameTimestamp settings; nothing more.
 */
public final class SurfaceRenderTarget extends DecoderOutput {
    public final Surface surface;
    public final CompositeCallback renderer;
    public final FrameTimestamp settings;

    public SurfaceRenderTarget(Surface surface, CompositeCallback compositeCallback, FrameTimestamp frameSettings) {
        this.surface = surface;
        this.renderer = compositeCallback;
        this.settings = frameSettings;
    }
}

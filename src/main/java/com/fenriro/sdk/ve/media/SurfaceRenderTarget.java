package com.fenriro.sdk.ve.media;

import android.view.Surface;

import camera.CompositeCallback;

/**
 * Bundles a Surface with its CompositeCallback renderer and o_2 settings; nothing more.
 */
public final class SurfaceRenderTarget extends DecoderOutput {
    public final Surface surface;
    public final CompositeCallback renderer;
    public final o_2 settings;

    public SurfaceRenderTarget(Surface surface, CompositeCallback compositeCallback, o_2 frameSettings) {
        this.surface = surface;
        this.renderer = compositeCallback;
        this.settings = frameSettings;
    }
}

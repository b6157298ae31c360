package com.fenriro.sdk.ve.media;

import android.view.Surface;

import camera.CompositeCallback;

/**
 * Bundles a Surface with its CompositeCallback renderer and ActivityHost settings; nothing more.
 */
public final class SurfaceRenderTarget extends com.bumptech.glide.c_2 {
    public final Surface surface;
    public final CompositeCallback renderer;
    public final ActivityHost settings;

    public SurfaceRenderTarget(Surface surface, CompositeCallback compositeCallback, ActivityHost frameSettings) {
        this.surface = surface;
        this.renderer = compositeCallback;
        this.settings = frameSettings;
    }
}

package app.pip;

import android.util.Size;

import h2.b1_2;
import h2.k0_2;

public final class PipSurfaceSizeListener implements k0_2 {
    public final PipSurfaceSource owner;

    /**
     * Stores the reported size and resizes the texture buffer to match. The bundle is rebuilt,
     * which takes effect only once a frame has arrived.
     */
    @Override
    public final void a(b1_2 info) {
        PipSurfaceSource source = this.owner;
        Size size = new Size(info.a, info.b);
        source.surfaceSize = size;
        this.owner.surfaceTexture.setDefaultBufferSize(info.a, info.b);
        this.owner.updateRenderBundle();
    }

    public PipSurfaceSizeListener(PipSurfaceSource pipSurfaceSource) {
        this.owner = pipSurfaceSource;
    }
}

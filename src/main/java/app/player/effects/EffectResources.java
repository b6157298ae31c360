/*
 * Bundles a Blitter and a CopyRenderer built with false into one Releasable; release() frees the
 * blitter first, then the renderer.
 */
package app.player.effects;

import app.blur2.Blitter;
import app.blur2.CopyRenderer;

import app.audio2.Releasable;

public final class EffectResources implements Releasable {

    public final Blitter buffers = new Blitter();
    public final CopyRenderer filter = new CopyRenderer(false);

    @Override
    public final void release() {
        this.buffers.release();
        this.filter.release();
    }
}

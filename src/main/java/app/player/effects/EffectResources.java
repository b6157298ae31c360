package app.player.effects;

import blur.BlurBuffers;
import app.blur2.BlurPass;
import blur.BlurPassImpl;

import app.audio2.Releasable;

public final class EffectResources implements Releasable {

    public final BlurBuffers buffers = new BlurBuffers();
    public final BlurPass filter = new BlurPassImpl(false);

    @Override
    public final void release() {
        this.buffers.release();
        this.filter.release();
    }
}

package tasks;

import java.util.concurrent.Callable;

import app.player2.EffectPlayerHost;

/**
 * A job of an EffectPlayerHost run on its render thread through a FutureTask. Kind 2 is the only
 * one created (renderManually, in the manual render mode): it draws one frame and returns
 * renderFrame's result (-1 when nothing could be drawn).
 */
public final class PlayerCallable implements Callable<Long> {
    public final EffectPlayerHost host;
    public final int kind;

    public PlayerCallable(EffectPlayerHost host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Long call() {
        return this.host.renderFrame();
    }
}

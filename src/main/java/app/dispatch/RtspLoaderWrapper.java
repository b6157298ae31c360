/*
 * Creates, for one index, a load scheduler labelled with that index, a transfer listener on the
 * owner's dispatcher, and the handle that builds the audio sink. cleanup cancels that sink and
 * notifies the owner once. The released flag turns any later call into a no-op.
 */
package app.dispatch;

import dispatchers.CoroutineDispatcherProvider;

import loading.LoadScheduler;

import media.FragmentHostA;

public final class RtspLoaderWrapper {
    public final LoadScheduler loader;
    public final ApplyEffectContinuation owner;
    public final RtspLoaderHandle peek;
    public boolean released;
    public boolean finished;
    public final FragmentHostA transferListener;

    public RtspLoaderWrapper(ApplyEffectContinuation owner, LoaderConnection connection, int index, CaptionsLogTag captionsLogTag) {
        this.owner = owner;
        this.loader = new LoadScheduler(kotlin.collections.Outlined.prefixed(index, "ExoPlayer:RtspMediaPeriod:RtspLoaderWrapper "));
        CoroutineDispatcherProvider coroutineDispatcher = owner.dispatcherProvider;
        // Must exist before the handle is built, because the handle hands it to its task runnable.
        // Its listener field is set only after the handle exists.
        this.transferListener = new FragmentHostA(coroutineDispatcher, null, null);
        this.peek = new RtspLoaderHandle(owner, connection, index, this.transferListener, captionsLogTag);
        this.transferListener.listener = owner.callback;
    }

    public final void cleanup() {
        // The released guard means the sink is cancelled and finish is called at most once,
        // however many times cleanup runs.
        if (!this.released) {
            this.peek.loader.cancelled = true;
            this.released = true;
            ApplyEffectContinuation.finish(this.owner);
        }
    }
}

/*
 * Builds the audio output sink for one loader index. It wires in a dispatching listener that
 * targets this handle with kind 0, plus a task runnable built from the source and the transfer
 * listener. The constructor never sets uri.
 */
package app.dispatch;

import media.FragmentHostA;

import runnables.TaskRunnable;

public final class RtspLoaderHandle {
    /**
     * Not assigned in this class, so it stays null until set from outside.
     */
    public String uri;
    public final LoaderConnection connection;
    public final AudioOutputSink loader;
    public final ApplyEffectContinuation source;

    public RtspLoaderHandle(ApplyEffectContinuation source, LoaderConnection connection, int index, FragmentHostA transferListener, CaptionsLogTag captionsLogTag) {
        this.source = source;
        this.connection = connection;
        DispatchingListener mediaSourceListener = new DispatchingListener(this, 0);
        this.loader = new AudioOutputSink(index, connection, mediaSourceListener, new TaskRunnable(3, source, transferListener), captionsLogTag);
    }
}

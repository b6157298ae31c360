package app.delegate;

/**
 * The player's presenter: AudioTrackController holds it, and PipFrameListener hands each new frame
 * to its target, the VideoPlayerThread that made it.
 */
public final class MultiTypeDelegate {
    public final Object target;

    public MultiTypeDelegate(Object target) {
        this.target = target;
    }
}

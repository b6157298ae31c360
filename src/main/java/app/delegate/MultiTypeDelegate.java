package app.delegate;

/**
 * The player's presenter: AudioTrackController holds it, and PipFrameListener hands each new frame
 * to its target, the VideoPlayerThread that made it.
 */
public final class MultiTypeDelegate {
    public final Object target;

    /**
     * The target under the name the text editor's action handler reads it by (EditorTextActionHandler: the
     * EditorTextFragment that creates this delegate with itself).
     */
    public final Object owner;

    public MultiTypeDelegate(Object target) {
        this.target = target;
        this.owner = target;
    }
}
